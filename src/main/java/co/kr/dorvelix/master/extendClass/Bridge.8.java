package co.kr.dorvelix.master.extendClass;

import android.text.TextUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This bridge is exposed to page JavaScript. It formats trade history as text and sends it to the
 * ESC/POS printer, then reports back to the page.
 */
public class Bridge {
    private ESCPOSPrinter thisPrinter;
    private Thread hThread;
    private AppCompatActivity thisContext;
    private WebView thisView;

    /**
     * Every argument arrives as a string from JavaScript. The JSON parameters are parsed inside
     * the background job, so parse errors surface there, not in the caller.
     */
    @JavascriptInterface
    public void printProductHistoryAllBottom(final String JSONObjectShopInfo,
                                             final String JSONObjectProductInfo,
                                             final String JSONObjectProductInfoSum,
                                             final String JSONObjectBuyerSummary,
                                             final String TRADE_DAY,
                                             final String TRADE_TYPE,
                                             final String BUYER_NAME,
                                             final boolean YN_UNIT_PRICE,
                                             final boolean FONT_PLUS) {
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
        // rx 자바
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                // These three payloads are parsed before the first printText, so malformed shop,
                // detail or sum JSON aborts before any paper is used.
                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);
                JSONArray TradeDetail = new JSONArray(JSONObjectProductInfo);
                // Only "A" selects the sales wording. Any other value prints the purchase wording,
                // and a null TRADE_TYPE throws before anything is printed.
                if (TRADE_TYPE.equals("A")) {
                    thisPrinter.printText("상품별 매출 상세조회\n", 1, 0, 0);
                } else {
                    thisPrinter.printText("상품별 매입 상세조회\n", 1, 0, 0);
                }
                drawLine();
                thisPrinter.printText(BUYER_NAME + " 귀하\n", 1, 0, 17);
                drawLine();
                // 시간표기
                long now = System.currentTimeMillis();
                Date date = new Date(now);
                // The timestamp uses the device's default time zone with a 24-hour clock and
                // always has 19 characters, for example "yyyy-MM-dd HH:mm:ss" filled in.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String getTime = sdf.format(date);
                thisPrinter.printText("출력일시 : " + getTime + "\n", 0, 0, 0);
                List<HashMap<String, String>> DataMap = new ArrayList<>();
                HashMap<String, String> DataMapItem;
                int text_size = 0;
                // FONT_PLUS changes only the last printText argument for item, subtotal and total
                // rows, from 0 to 1. Headers and footer keep 0.
                if (FONT_PLUS) {
                    text_size = 1;//글자크게
                }
                thisPrinter.printText("================================================\n", 1, 0, 0);
                thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);
                for (int i = 0; i < TradeDetail.length(); i++) {
                    DataMapItem = new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);
                    // A row whose SEQ_TRADE_DETAIL reads "-9999" as a string is a subtotal marker,
                    // not an item. It needs only ITEM_COUNT and SUBTOTAL_PRICE, while item rows
                    // must also carry TRADE_DAY, ITEM_NAME and UNIT_PRICE, or getString throws.
                    if (DetailList.getString("SEQ_TRADE_DETAIL")
                            .equals("-9999")) {
                        // Subtotal rows pass a single space as the unit-price column so that
                        // column stays blank.
                        thisPrinter.printText(setPrintOneLine("   "
                                , "소계", DetailList.getString("ITEM_COUNT")
                                        , " "
                                        , DetailList.getString("SUBTOTAL_PRICE")
                                        ),
                                0, 8, text_size);
                        thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                    } else {
                        thisPrinter.printText(setPrintTwoLine(DetailList.getString("TRADE_DAY")
                                        , DetailList.getString("ITEM_NAME")
                                        , DetailList.getString("ITEM_COUNT")
                                        , DetailList.getString("UNIT_PRICE")
                                        , DetailList.getString("SUBTOTAL_PRICE")
                                        ),
                                0, 0, text_size);
                        thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                    }
                }
                // The grand total comes from the separate sum object, not from adding rows, so it
                // prints whatever the caller computed.
                thisPrinter.printText(setPrintOneLine("   "
                                , "합계", TradeSum.getString("ITEM_COUNT")
                                        , ""
                                        , TradeSum.getString("SUBTOTAL_PRICE")
                                        ),
                        0, 8, text_size);
                // The balance block is printed only when the summary string is non-null and
                // non-empty. Because it is parsed here, malformed JSON fails after the header and
                // item rows are already printed.
                if (!TextUtils.isEmpty(JSONObjectBuyerSummary)) {
                    JSONObject BuyerSummary = new JSONObject(JSONObjectBuyerSummary);
                    drawLine();
                    // The values are passed through numberFormat as strings taken with getString,
                    // so numeric JSON values are converted to text first.
                    thisPrinter.printText("전 잔액    " + numberFormat(BuyerSummary.getString("BEFORE_TAB")) + "\n", 0, 0, 0);
                    if (TRADE_TYPE.equals("A")) {
                        thisPrinter.printText("매출금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                        thisPrinter.printText("수금금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                    } else {
                        thisPrinter.printText("매입금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                        thisPrinter.printText("지급금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                    }
                    thisPrinter.printText("차감금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_DISCOUNT")) + "\n", 0, 0, 0);
                    thisPrinter.printText("최종잔액   " + numberFormat(BuyerSummary.getString("AFTER_TAB")) + "\n", 0, 0, 0);
                    // 구분선
                    drawLine();
                }
                // Every shop key here is required. A missing one throws mid-footer, so the receipt
                // is left without its account lines and cut.
                thisPrinter.printText("상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
                thisPrinter.printText("사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
                thisPrinter.printText("대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
                thisPrinter.printText("전  화   " + ShopInfo.getString("TEL_1") + "\n", 0, 0, 0);
                thisPrinter.printText("팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
                thisPrinter.printText("핸드폰   " + ShopInfo.getString("HANDPHONE_1") + "\n", 0, 0, 0);
                thisPrinter.printText("주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);
                drawLine();
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_1") + "\n", 1, 0, 0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_2") + "\n", 1, 0, 0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_3") + "\n", 1, 0, 0);
                drawLine();
                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();
                // This is emitted only after cutPaper, so the page hears back only once the whole
                // receipt has been sent. If any JSON parse or getString throws earlier, no onNext
                // happens, getPrintResult() is never called, and whatever was already printed
                // stays uncut.
                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        // The page must define getPrintResult() globally. Its return value is
                        // ignored because the callback is null.
                        thisView.evaluateJavascript("getPrintResult()"
                                , null);
                    }
                });
    }

    /**
     * This is the same receipt without the balance block. JavaScript callers reach it by passing
     * eight arguments instead of nine.
     */
    @JavascriptInterface
    public void printProductHistoryAllBottom(final String JSONObjectShopInfo,
                                             final String JSONObjectProductInfo,
                                             final String JSONObjectProductInfoSum,
                                             final String TRADE_DAY,
                                             final String TRADE_TYPE,
                                             final String BUYER_NAME,
                                             final boolean YN_UNIT_PRICE,
                                             final boolean FONT_PLUS) {
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
        // rx 자바
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                // This follows the same order as the nine-argument version, with all parsing done
                // before any output.
                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);
                JSONArray TradeDetail = new JSONArray(JSONObjectProductInfo);
                if (TRADE_TYPE.equals("A")) {
                    thisPrinter.printText("상품별 매출 상세조회\n", 1, 0, 0);
                } else {
                    thisPrinter.printText("상품별 매입 상세조회\n", 1, 0, 0);
                }
                drawLine();
                thisPrinter.printText(BUYER_NAME + " 귀하\n", 1, 0, 17);
                drawLine();
                // 시간표기
                long now = System.currentTimeMillis();
                Date date = new Date(now);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String getTime = sdf.format(date);
                thisPrinter.printText("출력일시 : " + getTime + "\n", 0, 0, 0);
                List<HashMap<String, String>> DataMap = new ArrayList<>();
                HashMap<String, String> DataMapItem;
                int text_size = 0;
                if (FONT_PLUS) {
                    text_size = 1;//글자크게
                }
                thisPrinter.printText("================================================\n", 1, 0, 0);
                thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);
                for (int i = 0; i < TradeDetail.length(); i++) {
                    DataMapItem = new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);
                    if (DetailList.getString("SEQ_TRADE_DETAIL")
                            .equals("-9999")) {
                        thisPrinter.printText(setPrintOneLine("   "
                                , "소계", DetailList.getString("ITEM_COUNT")
                                        , " "
                                        , DetailList.getString("SUBTOTAL_PRICE")
                                        ),
                                0, 8, text_size);
                        thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                    } else {
                        thisPrinter.printText(setPrintTwoLine(DetailList.getString("TRADE_DAY")
                                        , DetailList.getString("ITEM_NAME")
                                        , DetailList.getString("ITEM_COUNT")
                                        , DetailList.getString("UNIT_PRICE")
                                        , DetailList.getString("SUBTOTAL_PRICE")
                                        ),
                                0, 0, text_size);
                        thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                    }
                }
                thisPrinter.printText(setPrintOneLine("   "
                                , "합계", TradeSum.getString("ITEM_COUNT")
                                        , ""
                                        , TradeSum.getString("SUBTOTAL_PRICE")
                                        ),
                        0, 8, text_size);
                // This overload goes straight from the total line to the shop footer, with no
                // balance section.
                thisPrinter.printText("상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
                thisPrinter.printText("사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
                thisPrinter.printText("대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
                thisPrinter.printText("전  화   " + ShopInfo.getString("TEL_1") + "\n", 0, 0, 0);
                thisPrinter.printText("팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
                thisPrinter.printText("핸드폰   " + ShopInfo.getString("HANDPHONE_1") + "\n", 0, 0, 0);
                thisPrinter.printText("주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);
                drawLine();
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_1") + "\n", 1, 0, 0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_2") + "\n", 1, 0, 0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_3") + "\n", 1, 0, 0);
                drawLine();
                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();
                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()"
                                , null);
                    }
                });
    }
}
