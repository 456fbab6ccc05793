package co.kr.dorvelix.master.extendClass;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.dravalor.jpos.printer.ESCPOSPrinter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JavaScript bridge for the WebView. Each exposed method parses the JSON strings it is given,
 * sends one slip to thisPrinter on an I/O thread, then calls the page's getPrintResult() on the
 * main thread.
 */
public class Bridge
{
    private Thread hThread;
    private ESCPOSPrinter thisPrinter;
    private AppCompatActivity thisContext;
    private WebView thisView;

    @JavascriptInterface
    public void printProductHistoryAllSale(String JSONObjectShopInfo, String JSONObjectProductInfo, String JSONObjectProductInfoSum, String TRADE_DAY, String TRADE_TYPE, String BUYER_NAME, boolean YN_UNIT_PRICE, boolean FONT_PLUS) {
        if (this.hThread == null) {
            Toast.makeText(this.thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }

        // The print job runs on an I/O thread because of subscribeOn. observeOn moves only the
        // result callback to the main thread, where WebView.evaluateJavascript has to be called.
        Observable.create((ObservableOnSubscribe<Integer>) subscriber -> {

            // All three payloads are parsed before anything is printed, so malformed JSON aborts
            // the job before any paper is used.
            JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
            JSONArray TradeDetail = new JSONArray(JSONObjectProductInfo);
            JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);

            // TRADE_TYPE "A" gives the sales title. Any other value gives the purchase title, and
            // a null value throws inside the job.
            this.thisPrinter.printText( (TRADE_TYPE.equals("A") ? "상품별 매출 상세조회\n" : "상품별 매입 상세조회\n"), 1, 0, 0);
            this.drawLine();

            new ArrayList<>();
            // FONT_PLUS changes the size argument only for the subtotal, detail and total rows.
            // Titles, rules and the shop footer always print with 0.
            int _size = FONT_PLUS ? 1 : 0;

            this.thisPrinter.printText("날짜 : " + TRADE_DAY + "\n", 0, 0, 0);
            // The rule lines are 48 characters wide. Column text should stay within that width so
            // the rules line up with the rows.
            this.thisPrinter.printText( "================================================\n", 1, 0, 0 );
            this.thisPrinter.printText( "상품명        거래처명        수량      단가 \n", 1, 0, 0 );
            this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);
            for (int i = 0; i < TradeDetail.length(); i++) {
                new HashMap<>();
                JSONObject DetailList = TradeDetail.getJSONObject(i);

                // A row with SEQ_TRADE_DETAIL "-9999" prints as a 소계 line showing only ITEM_COUNT.
                // A row whose SEQ_PRODUCT is "-9999" matches neither branch and is not printed.
                // The grand total comes from TradeSum instead.
                if(DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999") && !DetailList.getString("SEQ_PRODUCT").equals("-9999")  ) {
                    this.thisPrinter.printText( setPrintSaleOneLine("소계", "   ", DetailList.getString("ITEM_COUNT"), " "), 0, 8, _size );
                    this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);
                } else if (!DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999") && !DetailList.getString("SEQ_PRODUCT").equals("-9999") ) {
                    this.thisPrinter.printText( setPrintSaleOneLine(
                            DetailList.getString("ITEM_NAME"),
                            DetailList.getString("BUYER_NAME"),
                            DetailList.getString("ITEM_COUNT"),
                            DetailList.getString("UNIT_PRICE")), 0, 0, _size
                    );
                    this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0 );
                }
            }

            this.thisPrinter.printText( setPrintSaleOneLine("합계", "   ", TradeSum.getString("ITEM_COUNT"), TradeSum.getString("SUBTOTAL_PRICE")), 0, 8, _size);
            // getString throws if a key is absent. At this point the body has already been sent,
            // so a missing shop field leaves the slip uncut and getPrintResult() is never called.
            this.thisPrinter.printText( "상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "전  화   " + ShopInfo.getString("TEL_1") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "핸드폰   " + ShopInfo.getString("HANDPHONE_1") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);

            this.drawLine();

            this.thisPrinter.printText( ShopInfo.getString("ACCOUNT_1") + "\n", 1, 0, 0);
            this.thisPrinter.printText( ShopInfo.getString("ACCOUNT_2") + "\n", 1, 0, 0);
            this.thisPrinter.printText( ShopInfo.getString("ACCOUNT_3") + "\n", 1, 0, 0);

            this.drawLine();

            this.thisPrinter.lineFeed(4);
            // The cut comes last, after four fed lines, so it always follows the bank account
            // lines.
            this.thisPrinter.cutPaper();

            // The page is notified only after the whole slip, including the cut, was sent without
            // an exception. Any earlier failure skips getPrintResult().
            subscriber.onNext(1);

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {

                        // This call is made on the main thread because of observeOn above.
                        thisView.evaluateJavascript("getPrintResult()", null);

                    }
                });

    }

    @JavascriptInterface
    public void printBillIssue(String JSONObjectShopInfo, String JSONObjectProductInfo, String JSONObjectProductInfoSum, String start_day, String end_day)
    {

        if (this.hThread == null) {
            Toast.makeText(this.thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }

        Observable.create((ObservableOnSubscribe<Integer>) subscriber -> {

            JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
            JSONArray TradeDetail = new JSONArray(JSONObjectProductInfo);
            JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);

            this.thisPrinter.printText( "계산서 조회\n", 1, 0, 0);
            this.drawLine();

            new ArrayList<>();
            // The size is fixed at 0 here, so every row uses the same size argument apart from the
            // 8 passed for the total line.
            int _size = 0;

            this.thisPrinter.printText("기간 : " + start_day + " ~ " + end_day + "\n", 0, 0, 0);
            this.thisPrinter.printText("================================================\n", 1, 0, 0 );
            this.thisPrinter.printText( "거래처명                            발행금액 \n", 1, 0, 0 );
            this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            for (int i = 0; i < TradeDetail.length(); i++) {

                new HashMap<>();
                JSONObject DetailList = TradeDetail.getJSONObject(i);

                this.thisPrinter.printText( setPrintTaxLine(DetailList.getString("BUYER_NAME"), DetailList.getString("SUPPLY_PRICE")), 0, 0, _size);
                this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            }

            // The total takes SUPPLY_PRICE from the sum object, not from adding up the rows above.
            this.thisPrinter.printText( setPrintTaxLine("합계", TradeSum.getString("SUPPLY_PRICE")), 0, 8, _size);

            this.thisPrinter.printText( "상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "전  화   " + ShopInfo.getString("TEL_1") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "핸드폰   " + ShopInfo.getString("HANDPHONE_1") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);
            this.drawLine();
            this.thisPrinter.lineFeed(4);
            this.thisPrinter.cutPaper();

            subscriber.onNext(1);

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
    public void printDaliyTrade(String JSONObjectShopInfo, String JSONObjectDailyTradeInfo, String JSONObjectDailyTradeInfoSum, String JSONObjectBuyerSummary, String trade_type, String buyer_name, String start_day, String end_day)
    {

        if (this.hThread == null) {
            Toast.makeText(this.thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }

        Observable.create((ObservableOnSubscribe<Integer>) subscriber -> {

            JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
            JSONArray TradeDetail = new JSONArray(JSONObjectDailyTradeInfo);
            new JSONObject(JSONObjectDailyTradeInfoSum);

            // The title and the buyer name are passed 17 as the size argument, unlike the 0 used
            // by the rest of the slip.
            this.thisPrinter.printText( "일별 거내내역\n", 1, 0, 17);
            this.drawLine();
            this.thisPrinter.printText( buyer_name + "\n", 1, 0, 17);
            this.drawLine();

            new ArrayList<>();
            int _size = 0;

            this.thisPrinter.printText("기간 : " + start_day + " ~ " + end_day + "\n", 0, 0, 0);
            this.thisPrinter.printText("================================================\n", 1, 0, 0 );
            this.thisPrinter.printText( "거래일                            금액 \n", 1, 0, 0 );
            this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            for (int i = 0; i < TradeDetail.length(); i++) {

                new HashMap<>();
                JSONObject DetailList = TradeDetail.getJSONObject(i);

                // Each row prints TRADE_DAY_WEEKEND and TOTAL_PRICE through setPrintTaxLine, in
                // the same two-column layout as the bill listing.
                this.thisPrinter.printText( setPrintTaxLine(DetailList.getString("TRADE_DAY_WEEKEND"), DetailList.getString("TOTAL_PRICE")), 0, 0, _size);
                this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            }

            // TextUtils.isEmpty is true for both null and "", so the balance block is skipped for
            // either and the footer follows the rows directly.
            if(!TextUtils.isEmpty(JSONObjectBuyerSummary)) {

                JSONObject BuyerSummary = new JSONObject(JSONObjectBuyerSummary);
                this.thisPrinter.printText( "전 잔액    " + numberFormat(BuyerSummary.getString("BEFORE_TAB")) + "\n", 0, 0, 0);

                // Only the labels depend on trade_type. The same TOTAL_PRICE and
                // AFTER_IN_OUT_PRICE keys are read for sales ("A") and purchases.
                if (trade_type.equals("A")){
                    this.thisPrinter.printText( "매출금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                    this.thisPrinter.printText( "수금금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                } else {
                    this.thisPrinter.printText( "매입금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                    this.thisPrinter.printText( "지급금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                }

                // All five summary keys are required once the block is entered. A missing one
                // throws and ends the slip here, uncut.
                this.thisPrinter.printText( "차감금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_DISCOUNT")) + "\n", 0, 0, 0);
                this.thisPrinter.printText( "최종잔액   " + numberFormat(BuyerSummary.getString("AFTER_TAB")) + "\n", 0, 0, 0);

                this.drawLine();

            }

            this.thisPrinter.printText( "상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "전  화   " + ShopInfo.getString("TEL_1") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "핸드폰   " + ShopInfo.getString("HANDPHONE_1") + "\n", 0, 0, 0);
            this.thisPrinter.printText( "주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);

            this.drawLine();

            this.thisPrinter.printText( ShopInfo.getString("ACCOUNT_1") + "\n", 1, 0, 0);
            this.thisPrinter.printText( ShopInfo.getString("ACCOUNT_2") + "\n", 1, 0, 0);
            this.thisPrinter.printText( ShopInfo.getString("ACCOUNT_3") + "\n", 1, 0, 0);

            this.drawLine();

            this.thisPrinter.lineFeed(4);
            this.thisPrinter.cutPaper();

            subscriber.onNext(1);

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
