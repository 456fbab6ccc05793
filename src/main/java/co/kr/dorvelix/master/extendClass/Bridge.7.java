package co.kr.dorvelix.master.extendClass;
import android.text.TextUtils;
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
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JavaScript-facing bridge that prints reports through thisPrinter. thisView, thisPrinter and
 * thisContext must be non-null before any print method is called. Each print method returns at
 * once, prints on an io thread, and then calls getPrintResult() in the page.
 */
public class Bridge {

    private WebView thisView;
    private ESCPOSPrinter thisPrinter;
    private AppCompatActivity thisContext;
    private Thread hThread;

    /* 상품별 거래내역 */
    @JavascriptInterface
    public void printDataType4(final String JSONObjectProductInfo, final String JSONObjectProductInfoSum, final String TRADE_DAY, final String TRADE_TYPE, final boolean YN_UNIT_PRICE, final boolean FONT_PLUS) {
        if (hThread == null) Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();

        // create() runs on Schedulers.io() wherever subscribeOn sits in the chain. observeOn moves
        // only onNext to the main thread, where WebView.evaluateJavascript has to be called.
        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                        // Both payloads are parsed before anything is printed, so malformed JSON
                        // throws before any paper is used, and getPrintResult() is never called.
                        JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);
                        JSONArray TradeDetail = new JSONArray( JSONObjectProductInfo );

                        // Only the exact text "A" selects the sales title; any other value prints
                        // the purchase title. A null TRADE_TYPE throws here, before printing.
                        if (TRADE_TYPE.equals("A")) {
                            thisPrinter.printText("상품별 매출 상세조회\n", 1, 0, 0);
                        } else {
                            thisPrinter.printText("상품별 매입 상세조회\n", 1, 0, 0);
                        }
                        drawLine();

                        long now = System.currentTimeMillis();
                        Date date = new Date(now);
                        // Formatted with the device's default time zone. A new instance per call
                        // keeps the non-thread-safe formatter out of shared state.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String getTime = sdf.format(date);
                        thisPrinter.printText("출력일시 : " + getTime  + "\n", 0, 0, 0);

                        List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();

                        int text_size = 0;
                        // FONT_PLUS enlarges only item rows and the total; headings and rule lines
                        // stay at size 0.
                        if (FONT_PLUS) text_size = 1;

                        // lineNum counts printed rows, not array positions, so numbering has no
                        // gaps when rows are skipped.
                        int lineNum = 1;
                        String No;

                        if (YN_UNIT_PRICE) {
                            thisPrinter.printText("================================================\n", 1, 0, 0);
                            thisPrinter.printText("No.        상품             수량       단가     \n", 1, 0, 0);

                            for( int i= 0; i<TradeDetail.length(); i++){
                                HashMap<String,String> map = new HashMap<String,String>();
                                JSONObject DetailList = TradeDetail.getJSONObject(i); // 거래내역 리스트

                                // Right-aligned to three columns, e.g. 7 becomes "  7". leftPad
                                // never truncates, so 1000 and above widens the row.
                                No = StringUtils.leftPad(lineNum + "", 3);

                                // Only rows whose SEQ_TRADE_DETAIL is "-9999" and whose
                                // SEQ_PRODUCT is not "-9999" are printed, so this report lists one
                                // summary row per product. getString throws if either key is
                                // absent.
                                if (DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999") && !DetailList.getString("SEQ_PRODUCT").equals("-9999")) {
                                    thisPrinter.printText(setPrintString(No, DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT"), DetailList.getString("UNIT_PRICE")), 0, 0, text_size);
                                    lineNum += 1;
                                    thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                                }
                            }
                        } else {
                            thisPrinter.printText("================================================\n", 1, 0, 0);
                            thisPrinter.printText(" No.           상품명                수량\n", 1, 0, 0);

                            for( int i= 0; i<TradeDetail.length(); i++){
                                HashMap<String,String> map = new HashMap<String,String>();
                                JSONObject DetailList = TradeDetail.getJSONObject(i); // 거래내역 리스트

                                No = StringUtils.leftPad(lineNum + "", 3);

                                if (DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999") && !DetailList.getString("SEQ_PRODUCT").equals("-9999")) {
                                    thisPrinter.printText(setPrintString(No, DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT")), 0, 0, text_size);
                                    lineNum += 1;
                                    thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                                }
                            }
                        }

                        // The total line takes its count from the sum payload, not from the
                        // printed rows.
                        thisPrinter.printText(setPrintString("   ", "합계", TradeSum.getString("ITEM_COUNT")), 0, 8, text_size);

                        // The feed comes before cutPaper so the blank margin stays on this slip.
                        thisPrinter.lineFeed(4);
                        thisPrinter.cutPaper();

                        // Reached only if every print call succeeded; any exception above means
                        // getPrintResult() is never called.
                        emitter.onNext(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        // The script's return value is ignored (null callback).
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });
    }

    /**
     * JavaScript tells the two printProductHistoryAll overloads apart only by argument count: this
     * one takes 8, with a buyer summary; the one below takes 7.
     */
    @JavascriptInterface
    public void printProductHistoryAll(final String JSONObjectProductInfo, final String JSONObjectProductInfoSum, final String JSONObjectBuyerSummary ,final String TRADE_DAY, final String TRADE_TYPE, final String BUYER_NAME, final boolean YN_UNIT_PRICE, final boolean FONT_PLUS) {
        if (hThread == null) Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();

        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                        JSONArray TradeDetail = new JSONArray( JSONObjectProductInfo );
                        JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);

                        if (TRADE_TYPE.equals("A")) {
                            thisPrinter.printText("상품별 매출 상세조회\n", 1, 0, 0);
                        } else {
                            thisPrinter.printText("상품별 매입 상세조회\n", 1, 0, 0);
                        }

                        drawLine();
                        thisPrinter.printText(BUYER_NAME + " 귀하\n", 1, 0, 17);
                        drawLine();

                        long now = System.currentTimeMillis();
                        Date date = new Date(now);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String getTime = sdf.format(date);
                        thisPrinter.printText("출력일시 : " + getTime + "\n", 0, 0, 0);

                        List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();

                        int text_size = 0;
                        if (FONT_PLUS) text_size = 1;

                        thisPrinter.printText("================================================\n", 1, 0, 0);
                        thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);

                        for( int i= 0; i<TradeDetail.length(); i++){
                            HashMap<String,String> map = new HashMap<String,String>();
                            JSONObject DetailList = TradeDetail.getJSONObject(i); // 거래내역 리스트

                            // Here every "-9999" row prints as a 소계 line and every other row as a
                            // detail entry. Unlike printDataType4, SEQ_PRODUCT is not checked.
                            if (DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999")) {
                                thisPrinter.printText(setPrintOneLine("   ", "소계", DetailList.getString("ITEM_COUNT"), " ", DetailList.getString("SUBTOTAL_PRICE")), 0, 8, text_size);
                                thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                            } else {
                                thisPrinter.printText(setPrintTwoLine(DetailList.getString("TRADE_DAY"), DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT"), DetailList.getString("UNIT_PRICE"), DetailList.getString("SUBTOTAL_PRICE")), 0, 0, text_size);
                                thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                            }

                        }

                        thisPrinter.printText(setPrintOneLine("   ", "합계", TradeSum.getString("ITEM_COUNT"),"", TradeSum.getString("SUBTOTAL_PRICE")), 0, 8, text_size);

                        Log.d("WTF", "JSONObjectBuyerSummary : " + JSONObjectBuyerSummary);
                        // A null or empty summary skips the balance block; the report still feeds
                        // and cuts.
                        if (JSONObjectBuyerSummary != null) {
                            if (!TextUtils.isEmpty(JSONObjectBuyerSummary)) {
                                // Parsed only here, after the rows and total have printed. Invalid
                                // JSON throws at this point, so the feed, cut and getPrintResult()
                                // below do not run.
                                JSONObject BuyerSummary = new JSONObject(JSONObjectBuyerSummary);

                                drawLine();
                                thisPrinter.printText("전 잔액    " + numberFormat(BuyerSummary.getString("BEFORE_TAB")) + "\n", 0, 0, 0);

                                // Only the labels depend on TRADE_TYPE; both branches read the
                                // same keys.
                                if (TRADE_TYPE.equals("A")) {
                                    thisPrinter.printText("매출금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                                    thisPrinter.printText("수금금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                                } else {
                                    thisPrinter.printText("매입금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                                    thisPrinter.printText("지급금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                                }
                                thisPrinter.printText("차감금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_DISCOUNT")) + "\n", 0, 0, 0);
                                thisPrinter.printText("최종잔액   " + numberFormat(BuyerSummary.getString("AFTER_TAB")) + "\n", 0, 0, 0);

                                drawLine();
                            }
                        }

                        thisPrinter.lineFeed(4);
                        thisPrinter.cutPaper();

                        emitter.onNext(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });
    }

    /**
     * Builds one row: date, buyer name, item name, then count, unit price and amount right-aligned
     * in 5, 9 and 9 columns, with single spaces between. Names are padded by EUC-KR byte length
     * because a Hangul syllable takes two bytes and prints double width. resultFirstLine stays
     * empty.
     */
    private String setPrintProductHistoryAll(String trade_day, String buyerName, String itemName, String count, String indPrice, String totalPrice) {
        String resultFirstLine = "";
        int buyerNameCnt = 10;
        int ItemNameCnt = 10;
        int countCnt = 5;
        int indPriceCnt = 9;
        int totalPriceCnt = 9;
        String result = trade_day + " ";
        String buyerNameResult = buyerName;
        String itemNameResult = itemName;
        try {
            // Pads to buyerNameCnt + 4 = 14 bytes, e.g. "사과" is 4 bytes and gets 10 spaces. Names
            // of 14 bytes or more get no padding and are not cut, which shifts the later columns
            // right.
            for (int i = buyerName.getBytes("EUC-KR").length; i < buyerNameCnt + 4; i++) {
                buyerNameResult += " ";
            }
            result += buyerNameResult + " ";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // Same 14-byte padding rule as the buyer name.
            for (int i = itemName.getBytes("EUC-KR").length; i < ItemNameCnt + 4; i++) {
                itemNameResult += " ";
            }
            result += itemNameResult + " ";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The count is padded as given; only the two price fields go through numberFormat.
        result += StringUtils.leftPad(count, countCnt) + " ";
        result += StringUtils.leftPad(numberFormat(indPrice), indPriceCnt) + " ";
        result += StringUtils.leftPad(numberFormat(totalPrice), totalPriceCnt);
        return resultFirstLine + result + "\n";
    }

    /**
     * Same as the 8-argument overload but without the buyer balance block.
     */
    @JavascriptInterface
    public void printProductHistoryAll(final String JSONObjectProductInfo,
                                       final String JSONObjectProductInfoSum,
                                       final String TRADE_DAY,
                                       final String TRADE_TYPE,
                                       final String BUYER_NAME,
                                       final boolean YN_UNIT_PRICE,
                                       final boolean FONT_PLUS) {
        if (hThread == null) Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();

        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                        JSONArray TradeDetail = new JSONArray( JSONObjectProductInfo );
                        JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);

                        if (TRADE_TYPE.equals("A")) {
                            thisPrinter.printText("상품별 매출 상세조회\n", 1, 0, 0);
                        } else {
                            thisPrinter.printText("상품별 매입 상세조회\n", 1, 0, 0);
                        }
                        drawLine();
                        thisPrinter.printText(BUYER_NAME + " 귀하\n", 1, 0, 17);
                        drawLine();

                        long now = System.currentTimeMillis();
                        Date date = new Date(now);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String getTime = sdf.format(date);
                        thisPrinter.printText("출력일시 : " + getTime + "\n", 0, 0, 0);

                        List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();

                        int text_size = 0;
                        if (FONT_PLUS) text_size = 1;

                        thisPrinter.printText("================================================\n", 1, 0, 0);
                        thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);

                        for( int i= 0; i<TradeDetail.length(); i++){
                            HashMap<String,String> map = new HashMap<String,String>();
                            JSONObject DetailList = TradeDetail.getJSONObject(i); // 거래내역 리스트

                            if (DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999")) {
                                thisPrinter.printText(setPrintOneLine("   ", "소계", DetailList.getString("ITEM_COUNT"), " ", DetailList.getString("SUBTOTAL_PRICE")), 0, 8, text_size);
                                thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                            } else {
                                thisPrinter.printText(setPrintTwoLine(DetailList.getString("TRADE_DAY"), DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT"), DetailList.getString("UNIT_PRICE"), DetailList.getString("SUBTOTAL_PRICE")), 0, 0, text_size);
                                thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                            }

                        }

                        thisPrinter.printText(setPrintOneLine("   ", "합계", TradeSum.getString("ITEM_COUNT"),"", TradeSum.getString("SUBTOTAL_PRICE")), 0, 8, text_size);

                        thisPrinter.lineFeed(4);
                        thisPrinter.cutPaper();

                        emitter.onNext(1);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });
    }
}
