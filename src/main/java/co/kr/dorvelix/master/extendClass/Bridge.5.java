package co.kr.dorvelix.master.extendClass;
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
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

// 웹뷰와 통신하는 자바 인터페이스 클래스
public class Bridge {

    private AppCompatActivity thisContext = null;
    private ESCPOSPrinter thisPrinter = null;
    private WebView thisView = null;

    //스레드 선언
    private Thread hThread;

    /**
     * Prints a trade statement from three JSON strings passed by the page. When exceptSubtotal is
     * true, the balance, discount, payment and final-balance lines are all left out.
     */
    @JavascriptInterface
    public void printDataType1_3(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, boolean exceptSubtotal) {
        // A null hThread is treated as "not connected": a toast is shown and nothing is printed or
        // reported back to the page.
        if (hThread == null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }


        // The print job runs on the io scheduler and its result is delivered on the main thread,
        // so evaluateJavascript below runs on the UI thread. Malformed JSON or a missing key
        // throws and ends the job partway through the printout. onNext is then never reached, so
        // getPrintResult() is not called.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            // 프린트 본문 시작
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                // 데이터들 파싱
                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                // 상단 타이틀
                if(TradeSummary.getString("TRADE_TYPE").equals("A")){
                    // An unknown TRADE_TYPE prints the plain 거래명세서 title. A missing key throws
                    // before anything is printed.
                    thisPrinter.printText("매출 거래명세서\n", 1, 0, 0 );
                } else if(TradeSummary.getString("TRADE_TYPE").equals("B")){
                    thisPrinter.printText("매입 거래명세서\n", 1, 0, 0 );
                } else if(TradeSummary.getString("TRADE_TYPE").equals("C")){
                    thisPrinter.printText("수탁 거래명세서\n", 1, 0, 0 );
                } else if(TradeSummary.getString("TRADE_TYPE").equals("D")){
                    thisPrinter.printText("위탁 거래명세서\n", 1, 0, 0 );
                } else if(TradeSummary.getString("TRADE_TYPE").equals("E")){
                    thisPrinter.printText("수금 거래명세서\n", 1, 0, 0 );
                } else if(TradeSummary.getString("TRADE_TYPE").equals("F")){
                    thisPrinter.printText("지급 거래명세서\n", 1, 0, 0 );
                } else {
                    thisPrinter.printText("거래명세서\n", 1, 0, 0 );
                }

                drawLine();
                thisPrinter.printText(TradeSummary.getString("BUYER_NAME") + " 귀하\n", 1, 0, 17);
                drawLine();

                // 거래 일시
                thisPrinter.printText("거래일시: " + TradeSummary.getString("REGDATE") + "\n", 0, 0, 0);
                // 출력 일시
                thisPrinter.printText("출력일시: " + TradeSummary.getString("PRINT_DATE") + "\n", 0, 0, 0);

                drawLine();

                // 상단 메모들
                if(StringUtils.isNotEmpty(ShopInfo.getString("HEADER1_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("HEADER1_MEMO") + "\n", 1, 0, 0 );
                }
                if(StringUtils.isNotEmpty(ShopInfo.getString("HEADER2_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("HEADER2_MEMO") + "\n", 1, 0, 0 );
                }
                if(StringUtils.isNotEmpty(ShopInfo.getString("HEADER3_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("HEADER3_MEMO") + "\n", 1, 0, 0 );
                }


                thisPrinter.printText("================================================\n", 1, 0, 0 );
                thisPrinter.printText(" No.        상품        수량      단가      금액 \n", 1, 0, 0 );

                ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < TradeDetail.length(); i++) {

                    // Draws a divider before every fifth item after the first. With 12 items,
                    // dividers come before items 6 and 11.
                    if(i > 0 && i % 5 == 0) {
                        drawLine();
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);
                    String No = "";
                    // A taxed item gets a "*" mark, and its number is padded to 2 so the column
                    // stays 3 characters wide. Item 7 prints as "  7" untaxed and "* 7" taxed.
                    // getInt throws if TAX_PRICE is not numeric.
                    if(DetailList.getInt("TAX_PRICE") == 0){
                        No = StringUtils.leftPad(i+1+"", 3);
                    } else {
                        No = "*" + StringUtils.leftPad(i+1+"", 2);
                    }
                    thisPrinter.printText( setPrintOneLine(No,
                                            DetailList.getString("ITEM_NAME"),
                                            DetailList.getString("ITEM_COUNT"),
                                            DetailList.getString("UNIT_PRICE"),
                                            DetailList.getString("SUBTOTAL_PRICE")),
                                            0, 0, 1);
                }
                thisPrinter.printText("================================================\n", 1, 0, 0);

                // Every summary value is read here before any total is printed. A missing key
                // stops the job after the item lines have already gone to the printer.
                String totalPrice = TradeSummary.getString("TOTAL_PRICE");
                String totalItemCount = TradeSummary.getString("TOTAL_ITEM_COUNT");
                String supplyPrice = TradeSummary.getString("TOTAL_SUPPLY_PRICE");
                String taxPrice = TradeSummary.getString("TOTAL_TAX_PRICE");
                String formerPrice = TradeSummary.getString("BEFORE_TAB");
                String salePrice = TradeSummary.getString("AFTER_IN_OUT_DISCOUNT");
                String getPrice = TradeSummary.getString("AFTER_IN_OUT_PRICE");
                String subTotalPrice = TradeSummary.getString("AFTER_TAB");
                String afterInOutChoice = TradeSummary.getString("AFTER_IN_OUT_CHOICE");
                String afterInOutAccountView = TradeSummary.getString("AFTER_IN_OUT_ACCOUNT_VIEW");


                // 총수량 출력
                thisPrinter.printText( setTotalCountTxt("총수량", totalItemCount, " "), 0, 0, 0 );
                // 합계액, 공급가, 부가세 출력
                thisPrinter.printText(setPrintStringType3("합계액", numberFormat(totalPrice), 21), 0, 8, 16);
                thisPrinter.printText(setPrintStringType2("공급가", numberFormat(supplyPrice)), 0, 0, 0);
                thisPrinter.printText(setPrintStringType2("부가세", numberFormat(taxPrice)), 0, 0, 0 );

                //전잔액 설정시 추가출력
                if(!exceptSubtotal){
                    drawLine();
                }
                if(!exceptSubtotal){
                    thisPrinter.printText(setPrintStringType2("전잔액", numberFormat(formerPrice)), 0, 8, 0 );
                }
                if(!exceptSubtotal){
                    thisPrinter.printText(setPrintStringType2("할인액", numberFormat(salePrice)), 0, 0, 0 );
                }

                // Any AFTER_IN_OUT_CHOICE other than "I" prints the 지급 labels.
                if(afterInOutChoice.equals("I")){
                    if(!exceptSubtotal){
                        thisPrinter.printText(setAfterInOutTxt("수금방법", afterInOutAccountView, 40), 0, 8, 0);
                    }
                    if(!exceptSubtotal){
                        thisPrinter.printText(setPrintStringType2("수금액", numberFormat(getPrice)), 0, 8, 0 );
                    }
                } else {
                    if(!exceptSubtotal){
                        thisPrinter.printText(setAfterInOutTxt("지급방법", afterInOutAccountView, 40), 0, 8, 0);
                    }
                    if(!exceptSubtotal){
                        thisPrinter.printText(setPrintStringType2("지급액", numberFormat(getPrice)), 0 , 8, 0);
                    }
                }

                if(!exceptSubtotal){
                    thisPrinter.printText(setPrintStringType3("최종잔", numberFormat(subTotalPrice), 21), 0, 8, 16);
                }

                // 상점 정보 출력
                thisPrinter.printText("================================================\n", 1, 0, 0 );
                thisPrinter.printText("상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
                thisPrinter.printText("사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
                thisPrinter.printText("대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
                thisPrinter.printText("전  화   " + ShopInfo.getString("TEL") + "\n", 0, 0, 0);
                thisPrinter.printText("팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
                thisPrinter.printText("핸드폰   " + ShopInfo.getString("HANDPHONE") + "\n", 0, 0, 0);
                thisPrinter.printText("주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);

                drawLine();

                thisPrinter.printText(ShopInfo.getString("ACCOUNT_1") + "\n", 1, 0, 0 );
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_2") + "\n", 1, 0, 0 );
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_3") + "\n", 1, 0, 0 );

                drawLine();

                // optString lets a missing RECEIPT_MEMO count as empty and be skipped. The header
                // and bottom memo keys are read with getString, so they must be present even when
                // blank.
                if(StringUtils.isNotEmpty(TradeSummary.optString("RECEIPT_MEMO"))) {
                    thisPrinter.printText(TradeSummary.getString("RECEIPT_MEMO") + "\n", 1, 0, 0 );
                }

                if(StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM1_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("BOTTOM1_MEMO") + "\n", 1, 0, 0 );
                }
                if(StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM2_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("BOTTOM2_MEMO") + "\n", 1, 0, 0 );
                }
                if(StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM3_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("BOTTOM3_MEMO") + "\n", 1, 0, 0 );
                }

                thisPrinter.printText("프로그램 문의 : 02-0000-0000   \n", 1, 0, 0 );
                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();
                // Emitted only after the paper is cut, so the page hears back only once the whole
                // slip is printed.
                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        // WebView calls must come from the UI thread, which observeOn(mainThread)
                        // provides.
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });

    }

    // 최종 한꼭지를 만드는 함수 3
    private String setPrintStringType3(String content_type, String content_data, int totalNum){
        // Right-aligns content_data so the line is totalNum characters long. For "합계액", "12,345"
        // and 21, the label is padded to 15 and the data fills columns 16 to 21. If the data is
        // too long for the padding, rightPad leaves the label unchanged and the line simply grows.
        String thisStr = content_type;
        //  크기 고정영역 마이너스 콘텐츠 크기 스트링 길이만큼만 채워넣기
        thisStr = StringUtils.rightPad(thisStr, totalNum - content_data.length());
        // 콘텐츠 크기 뒤로 합치기
        thisStr += content_data;
        return thisStr += "\n";
    }

    // 최종 한꼭지를 만드는 함수 3_2
    private String setPrintStringType3_2(String content_type, String price, String qty, int totalNum){
        // Places price flush at totalNum, with qty just before it. For label "A", price "1,000",
        // qty "3" and 20, the label is padded to 14, then "3" and "1,000" make 20. The second
        // rightPad already finds the string at totalNum - price.length(), so it adds nothing.
        String thisStr = content_type;
        //  크기 고정영역 마이너스 콘텐츠 크기 스트링 길이만큼만 채워넣기
        thisStr = StringUtils.rightPad(thisStr, totalNum - qty.length() - price.length());
        // 콘텐츠 크기 뒤로 합치기
        thisStr += qty;
        //  크기 고정영역 마이너스 콘텐츠 크기 스트링 길이만큼만 채워넣기
        thisStr = StringUtils.rightPad(thisStr, totalNum - price.length());
        // 콘텐츠 크기 뒤로 합치기
        thisStr += price;

        return thisStr += "\n";
    }

    /**
     * Prints a delivery slip for staff. DELI and DELI2 are printed as the vehicle and
     * delivery-place lines.
     */
    @JavascriptInterface
    public void printDataType2(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, String DELI, String DELI2) {
        if (hThread == null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }


        Observable.create(new ObservableOnSubscribe<Integer>() {
            // 프린트 본문 시작2
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                // 데이터들 파싱
                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                thisPrinter.printText("배달전표 (직원용) \n", 1, 0, 0 );
                drawLine();
                thisPrinter.printText(TradeSummary.getString("BUYER_NAME") + " 귀하\n", 1, 0, 17);
                drawLine();

                thisPrinter.printText(TradeSummary.getString("PRINT_DATE") + "\n", 1, 8, 0);

                thisPrinter.printText("================================================\n", 1, 0, 0 );

                thisPrinter.printText(" No.        상품             수량   단가    금액 \n", 1, 0, 0 );


                ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
                for (int i = 0; i < TradeDetail.length(); i++) {

                    if(i > 0 && i % 5 == 0) {
                        drawLine();
                    }
                    HashMap<String, String> map = new HashMap<String, String>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);
                    String No = "";
                    if(DetailList.getInt("TAX_PRICE") == 0){
                        No = StringUtils.leftPad(i+1+"", 3);
                    } else {
                        No = "*" + StringUtils.leftPad(i+1+"", 2);
                    }

                    thisPrinter.printText( setPrintOneLine(No,
                            DetailList.getString("ITEM_NAME"),
                            DetailList.getString("ITEM_COUNT") + DetailList.getString("UNIT_VIEW")),
                            0, 0, 0);

                    // MEMO1 and MEMO2 must exist on every item, since getString throws otherwise.
                    // An empty memo is skipped.
                    if(DetailList.getString("MEMO1").length() != 0){
                        thisPrinter.printText("메모1 : " + setMemoString(DetailList.getString("MEMO1"), 20) + "\n",
                                                0, 0, 0);
                    }
                    if(DetailList.getString("MEMO2").length() != 0){
                        thisPrinter.printText("메모2 : " + setMemoString(DetailList.getString("MEMO2"), 20) + "\n",
                                                0, 0, 0);
                    }

                }
                thisPrinter.printText("================================================\n", 1, 0, 0 );

                String totalItemCount = TradeSummary.getString("TOTAL_ITEM_COUNT");

                thisPrinter.printText(setTotalCountTxt("총수량", totalItemCount, " "), 0, 0, 0 );
                // Both values are concatenated as given, so a null prints the text "null".
                thisPrinter.printText("차량 번호 : " + DELI + "\n", 0, 0, 0);
                thisPrinter.printText("배달 장소 : " + DELI2 + "\n", 0, 0, 0);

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

}
