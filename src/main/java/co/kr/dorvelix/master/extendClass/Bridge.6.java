package co.kr.dorvelix.master.extendClass;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.dravalor.jpos.printer.ESCPOSPrinter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView JavaScript bridge that formats trade and delivery slips as text and sends them to a
 * Dravalor ESC/POS printer.
 */
public class Bridge extends Object {

    private AppCompatActivity thisContext;
    private WebView thisView;

    private ESCPOSPrinter thisPrinter;

    private Thread hThread;

    @JavascriptInterface
    public void printDataType2_2(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, String DELI, String DELI2 ) {
        // A null hThread is treated as "no printer connected": the user gets a toast, and nothing
        // is printed or reported back to the page.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        // Printing runs on the io scheduler so the blocking printer writes stay off the calling
        // thread. The result is observed on the main thread because evaluateJavascript must be
        // called there.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                // 거래명세서 구분영역
                String tradeSource = "배달전표 (직원용) \n";

                // 용지 스타일
                thisPrinter.printText(tradeSource, 1, 0, 0);

                // 구분선
                drawLine();

                // A missing JSON key throws here or later in the slip. By then the title has
                // already gone to the printer, so a partial slip comes out with no feed or cut.
                thisPrinter.printText (TradeSummary.getString("BUYER_NAME")+" 귀하" + "\n", 1, 0, 17);

                drawLine();

                // 오늘일자
                thisPrinter.printText (TradeSummary.getString("PRINT_DATE") + "\n", 1, 8, 0);

                // 한줄 임펙트
                String line = "================================================\n";
                thisPrinter.printText(line, 1, 0, 0);

                // 상품명 ~~
                String indent = "         상품              수량        단가      \n";
                thisPrinter.printText(indent, 1, 0, 0);

                ArrayList<String> printData = new ArrayList<>();

                for (int i = 0; i < TradeDetail.length();i++) {
                    // Draws a divider before items 6, 11, 16 and so on, never before the first
                    // item.
                    if(i > 0){
                        if(i%5 == 0) {
                            // 구분선
                            drawLine();
                        }
                    }

                    HashMap<String, String> listItem = new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    // The number column is 2 wide: item 3 prints as " 3" untaxed or "*3" taxed.
                    // From item 10 on, the taxed form grows to 3 characters, e.g. "*10".
                    if(DetailList.getInt("TAX_PRICE")==0) {
                        No = StringUtils.leftPad(""+ (i+1), 2);
                    }else{
                        No = "*"+ StringUtils.leftPad(""+ (i+1), 1);
                    }
                    String productName = DetailList.getString("ITEM_NAME");
                    String count = DetailList.getString("ITEM_COUNT")+ DetailList.getString("UNIT_VIEW");

                    String printStr = setPrintTxtPlus(No, productName, count);
                    thisPrinter.printText(printStr, 0, 0, 16);
                    // A memo line is printed only when the text is non-empty. getString still
                    // throws if the MEMO1 key is absent.
                    if(DetailList.getString("MEMO1").length()!=0){
                        String DetailStr = "메모1 : "+ setMemoString(DetailList.getString("MEMO1"), 20)+"\n";
                        thisPrinter.printText(DetailStr, 0, 0, 16);
                    }
                    if(DetailList.getString("MEMO2").length()!=0){
                        String DetailStr = "메모2 : "+ setMemoString(DetailList.getString("MEMO2"), 20)+"\n";
                        thisPrinter.printText(DetailStr, 0, 0, 16);
                    }
                }

                // 한줄 임펙트
                line = "================================================\n";
                thisPrinter.printText(line, 1, 0, 0);

                String totalItemCount = TradeSummary.getString("TOTAL_ITEM_COUNT");
                thisPrinter.printText(setTotalCountTxtBold("총수량", totalItemCount, " "), 0, 0, 16);

                // 배달차량번호 S
                thisPrinter.printText("차량 번호 : "+ DELI + "\n", 0, 0, 0);
                // 배달장소 S
                thisPrinter.printText("배달 장소 : "+ DELI2 + "\n", 0, 0, 0);

                // The four-line feed comes before the cut so the last printed lines move out
                // before the paper is cut.
                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();

                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        // This is only reached after the whole slip has been printed and cut. If
                        // anything throws before onNext, the page's getPrintResult is never
                        // called.
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });
    }

    @JavascriptInterface
    public void printDataType2_3(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, String DELI, String DELI2) {
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                // 거래명세서 구분영역
                String tradeSource = "배달전표 (직원용) \n";

                // 용지 스타일
                thisPrinter.printText(tradeSource, 1, 0, 0);

                // 구분선
                drawLine();

                thisPrinter.printText(TradeSummary.getString("BUYER_NAME") + " 귀하" + "\n", 1, 0, 17);

                drawLine();

                // 오늘일자
                thisPrinter.printText(TradeSummary.getString("PRINT_DATE") + "\n", 1, 8, 0);

                // 한줄 임펙트
                String line = "================================================\n";
                thisPrinter.printText(line, 1, 0, 0);

                // 상품명 ~~
                String indent = " No.        상품             수량   단가    금액 \n";

                thisPrinter.printText(indent, 1, 0, 0);

                ArrayList<String> printData = new ArrayList<>();


                for (int i = 0; i < TradeDetail.length(); i++) {
                    if (i > 0) {
                        if (i % 5 == 0) {
                            // 구분선
                            drawLine();
                        }
                    }
                    HashMap<String, String> listItem = new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    // The number column is 3 wide: item 3 prints as "  3" untaxed or "* 3" taxed.
                    // The column widens only from item 100 untaxed or item 10 taxed.
                    if (DetailList.getInt("TAX_PRICE") == 0) {
                        No = StringUtils.leftPad("" + (i + 1), 3);
                    } else {
                        No = "*" + StringUtils.leftPad("" + (i + 1), 2);
                    }
                    String productName = DetailList.getString("ITEM_NAME");
                    String count = DetailList.getString("ITEM_COUNT");

                    // 간단 거래명세서
                    String printStr = setPrintOneLine(No, productName, count);
                    thisPrinter.printText(printStr, 0, 0, 1);
                    if (DetailList.getString("MEMO1").length() != 0) {
                        String DetailStr = "메모1 : " + setMemoString(DetailList.getString("MEMO1"), 20) + "\n";
                        thisPrinter.printText(DetailStr, 0, 0, 1);
                    }
                    if (DetailList.getString("MEMO2").length() != 0) {
                        String DetailStr = "메모2 : " + setMemoString(DetailList.getString("MEMO2"), 20) + "\n";
                        thisPrinter.printText(DetailStr, 0, 0, 1);
                    }

                }

                // 한줄 임펙트
                line = "================================================\n";
                thisPrinter.printText(line, 1, 0, 0);

                String totalItemCount = TradeSummary.getString("TOTAL_ITEM_COUNT");

                thisPrinter.printText(setTotalCountTxtBold("총수량", totalItemCount, " "), 0, 0, 16);

                // 배달차량번호 S
                thisPrinter.printText("차량 번호 : "+ DELI + "\n", 0, 0, 0);
                // 배달장소 S
                thisPrinter.printText("배달 장소 : "+ DELI2 + "\n", 0, 0, 0);

                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();

                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });
    }

    @JavascriptInterface
    public void printDataType3(String JSONObjectProductInfo, String JSONArrayTradeDetail, String TRADE_DAY, boolean exceptSubtotal) {
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                JSONObject ProductInfo = new JSONObject(JSONObjectProductInfo);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);
                Log.wtf("Wtf", JSONObjectProductInfo);
                Log.wtf("Wtf", JSONArrayTradeDetail);

                // 거래명세서 구분영역
                String tradeSource = "거래명세서\n";

                // 용지 스타일
                thisPrinter.printText(tradeSource, 1, 0, 0);

                // 구분선
                drawLine();

                thisPrinter.printText(ProductInfo.getString("ITEM_NAME") + " \n", 1, 0, 17);

                // 구분선
                drawLine();
                thisPrinter.printText("거래일자 : " + TRADE_DAY + "\n", 0, 0, 0);

                // The print timestamp is the device clock at print time, formatted in the default
                // time zone with a 24-hour clock. The trade date is whatever the caller passed.
                long now = System.currentTimeMillis(); //1970년 1월 1일 0시 0분 0초부터 현재까지의 값을 long 타입으로 반환해줍니다. 단위는 ms
                Date date = new Date(now);   // 현재 date 객체 생성
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // date 객체를 원하는 string 타입으로 변환
                String getTime = sdf.format(date);

                thisPrinter.printText("출력일시 : " + getTime + "\n", 0, 0, 0);

                // 한줄 임펙트
                String line = "================================================\n";
                thisPrinter.printText(line, 1, 0, 0);

                // 상품명 ~~
                String indent = " No.    거래처명        수량      단가      금액 \n";
                thisPrinter.printText(indent, 1, 0, 0);


                ArrayList<String> printData = new ArrayList<>();

                for (int i = 0; i < TradeDetail.length(); i++) {
                    HashMap<String, String> listItem = new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    // Same numbering as the simple slip: "  3" untaxed, "* 3" taxed.
                    if (DetailList.getInt("TAX_PRICE") == 0) {
                        No = StringUtils.leftPad("" + (i + 1), 3);
                    } else {
                        No = "*" + StringUtils.leftPad("" + (i + 1), 2);
                    }
                    String buyerName = DetailList.getString("BUYER_NAME");
                    String count = DetailList.getString("ITEM_COUNT");
                    String unitPrice = DetailList.getString("UNIT_PRICE");

                    String printStr = setPrintOneLine(No, buyerName, count, unitPrice, "");
                    thisPrinter.printText(printStr, 0, 0, 0);
                }

                // 한줄 임펙트
                line = "================================================\n";
                thisPrinter.printText(line, 1, 0, 0);

                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();

                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });
    }

    /**
     * Builds one item row with a 3-character number, the name padded to a fixed byte width, and
     * the count right-aligned in 5 columns. Widths are measured in EUC-KR bytes, where a Hangul
     * syllable takes 2 bytes and ASCII takes 1.
     */
    private String setPrintString(String No, String itemName, String count){
        int NoCnt = 3;
        int productNameCnt = 30;
        int countCnt = 5;
        String resultFirstLine = "";
        String result = No +"    ";
        try {
            // 상품명이 길면 상품명만 첫 줄에 출력하고 수량은 다음 줄에 맞춰 출력
            if(itemName.getBytes("EUC-KR").length > 30){
                String productNameResult = itemName+ "\n";
                result += productNameResult;
                resultFirstLine = result;
                // For a long name, the second line starts with 39 spaces (30 + 3 + 6) before the
                // count.
                result = StringUtils.rightPad(" ", productNameCnt + NoCnt + 6) ;
            }else{
                String productNameResult = itemName;
                // Pads the name with spaces to 34 bytes. "사과" is 4 bytes and gets 30 spaces; a
                // name of exactly 30 bytes still stays on one line.
                for(int i = itemName.getBytes("EUC-KR").length; i< productNameCnt + 4; i++){
                    productNameResult += " ";
                }
                result += productNameResult;
            }

        } catch (UnsupportedEncodingException e) {
            // If EUC-KR cannot be looked up, the name is left out and the row still prints with
            // only the number and count.
            e.printStackTrace();
        }

        // leftPad never truncates, so a formatted count longer than 5 characters pushes the row
        // past its width.
        result += StringUtils.leftPad(numberFormat(count), countCnt) + " ";
        return resultFirstLine + result + "\n";
    }

    /**
     * Same layout as the three-argument row, but with a 23-byte name limit, 2 spaces after the
     * number, and a unit price column.
     */
    private String setPrintString(String No, String itemName, String count, String unitPrice){
        int NoCnt = 3;
        int productNameCnt = 23;
        int countCnt = 5;
        int indPriceCnt = 9;
        String resultFirstLine = "";
        String result = No +"  ";
        try {
            if(itemName.getBytes("EUC-KR").length > 23){
                String productNameResult = itemName+ "\n";
                result += productNameResult;
                resultFirstLine = result;
                // For a long name, the second line starts with 32 spaces (23 + 3 + 6). This
                // matches the 3 + 2 + 27 columns used when the name fits on one line.
                result = StringUtils.rightPad(" ", productNameCnt + NoCnt + 6) ;
            }else{
                String productNameResult = itemName;
                // Pads the name to 27 bytes, e.g. a 10-byte name gets 17 spaces.
                for(int i = itemName.getBytes("EUC-KR").length; i< productNameCnt + 4; i++){
                    productNameResult += " ";
                }
                result += productNameResult;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The count is padded raw without numberFormat. Only the unit price is formatted,
        // right-aligned in 9 columns.
        result += StringUtils.leftPad(count, countCnt) + " ";
        result += StringUtils.leftPad(numberFormat(unitPrice), indPriceCnt) + " ";
        return resultFirstLine + result + "\n";
    }
}
