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

/**
 * Exposes printer jobs to JavaScript running in the WebView.
 */
public class Bridge {
    private Thread hThread;
    private AppCompatActivity thisContext;
    private WebView thisView;
    private ESCPOSPrinter thisPrinter;

    /**
     * Called from page JavaScript with three JSON strings (shop info, trade summary, detail
     * array). It prints a whole statement and cuts the paper, then reports back through
     * getPrintResult().
     */
    @JavascriptInterface
    public void printDataType1_2(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, boolean exceptSubtotal) {
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                //JSON Object 생성
                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                //출력헤더
                if (TradeSummary.getString("TRADE_TYPE").equals("A")) { //매출
                    thisPrinter.printText("매출 거래명세서\n", 1, 0, 0);
                } else if (TradeSummary.getString("TRADE_TYPE").equals("B")) { //매입
                    thisPrinter.printText("매입 거래명세서\n", 1, 0, 0);
                } else if (TradeSummary.getString("TRADE_TYPE").equals("C")) { //수탁
                    thisPrinter.printText("수탁 거래명세서\n", 1, 0, 0);
                } else if (TradeSummary.getString("TRADE_TYPE").equals("D")) { //위탁
                    thisPrinter.printText("위탁 거래명세서\n", 1, 0, 0);
                } else if (TradeSummary.getString("TRADE_TYPE").equals("E")) { //수금
                    thisPrinter.printText("수금 거래명세서\n", 1, 0, 0);
                } else if (TradeSummary.getString("TRADE_TYPE").equals("F")) { //지급
                    thisPrinter.printText("지급 거래명세서\n", 1, 0, 0);
                } else {
                    thisPrinter.printText("거래명세서\n", 1, 0, 0);
                }

                drawLine();
                thisPrinter.printText(TradeSummary.getString("BUYER_NAME") + " 귀하\n", 1, 0, 17);
                drawLine();
                thisPrinter.printText("거래일시: " + TradeSummary.getString("REGDATE") + "\n", 0, 0, 0);
                thisPrinter.printText("출력일시: " + TradeSummary.getString("PRINT_DATE") + "\n", 0, 0, 0);
                drawLine();
                if (StringUtils.isNotEmpty(ShopInfo.getString("HEADER1_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("HEADER1_MEMO") + "\n", 1, 0, 0);
                }
                if (StringUtils.isNotEmpty(ShopInfo.getString("HEADER2_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("HEADER2_MEMO") + "\n", 1, 0, 0);
                }
                if (StringUtils.isNotEmpty(ShopInfo.getString("HEADER3_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("HEADER3_MEMO") + "\n", 1, 0, 0);
                }

                //아이템 리스트
                thisPrinter.printText("================================================\n", 1, 0, 0);
                thisPrinter.printText("         상품              수량        단가      \n", 1, 0, 0);

                //리스트 루프
                new ArrayList<>();
                for (int i = 0; i < TradeDetail.length(); i++) {
                    // A separator goes before every fifth item after the first, at i = 5, 10, 15,
                    // and never before the first item.
                    if (i > 0 && i % 5 == 0) {
                        drawLine();
                    }
                    new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    // Items with a zero TAX_PRICE get a number padded to two characters, so 3
                    // becomes " 3". Taxed items get a leading "*", so 3 becomes "*3". Padding to
                    // width 1 never pads, so from 10 on a taxed number is three characters wide
                    // ("*10").
                    if (DetailList.getInt("TAX_PRICE") == 0) {
                        No = StringUtils.leftPad("" + (i + 1), 2);
                    } else {
                        No = "*" + StringUtils.leftPad("" + (i + 1), 1);
                    }
                    //ITEM_NAME, ITEM_COUNT, UNIT_PRICE
                    String sendData = setPrintTxtPlus(No, DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT"), DetailList.getString("UNIT_PRICE"));
                    thisPrinter.printText(sendData, 0, 1, 16);
                }

                //합계 리스트
                thisPrinter.printText("================================================\n", 1, 0, 0);
                // Every amount is read as a string and formatted by numberFormat. Any missing key
                // throws JSONException and ends the job here.
                String totalPrice = TradeSummary.getString("TOTAL_PRICE");
                String supplyPrice = TradeSummary.getString("TOTAL_SUPPLY_PRICE");
                String taxPrice = TradeSummary.getString("TOTAL_TAX_PRICE");
                String formerPrice = TradeSummary.getString("BEFORE_TAB");
                String salePrice = TradeSummary.getString("AFTER_IN_OUT_DISCOUNT");
                String getPrice = TradeSummary.getString("AFTER_IN_OUT_PRICE");
                String subTotalPrice = TradeSummary.getString("AFTER_TAB");
                String afterInOutChoice = TradeSummary.getString("AFTER_IN_OUT_CHOICE");
                String afterInOutAccountView = TradeSummary.getString("AFTER_IN_OUT_ACCOUNT_VIEW");
                String totalItemCount = TradeSummary.getString("TOTAL_ITEM_COUNT");

                //합계금액
                String sendData = setTotalCountTxtBold("총수량", totalItemCount, " ");
                thisPrinter.printText(sendData, 0, 8, 16); // 마지막 두 파라미터는 format (굵게, 글자크기 조절)

                sendData = setPrintStringType3("합계액", numberFormat(totalPrice), 21);
                thisPrinter.printText(sendData, 0, 8, 16);

                //공급가액
                sendData = setPrintStringType3("공급가", numberFormat(supplyPrice), 21);
                thisPrinter.printText(sendData, 0, 0, 16);

                //세액
                sendData = setPrintStringType3("부가세", numberFormat(taxPrice), 21);
                thisPrinter.printText(sendData, 0, 0, 16);

                // When exceptSubtotal is true, only quantity, total, supply price and tax are
                // printed. This line, the previous balance, the discount, the collection or
                // payment lines and the final balance are all skipped.
                if (!exceptSubtotal) {
                    drawLine();
                }

                //전잔액
                if (!exceptSubtotal) {
                    sendData = setPrintStringType3("전잔액", numberFormat(formerPrice), 21);
                    thisPrinter.printText(sendData, 0, 8, 16); // 마지막 두 파라미터는 format (굵게, 글자크기 조절)
                }
                //할인액
                if (!exceptSubtotal) {
                    sendData = setPrintStringType3("할인액", numberFormat(salePrice), 21);
                    thisPrinter.printText(sendData, 0, 0, 16);
                }
                //수금지급액
                if (afterInOutChoice.equals("I")) { //수금
                    if (!exceptSubtotal) {
                        sendData = setAfterInOutTxt("수금방법", afterInOutAccountView, 40);
                        thisPrinter.printText(sendData, 0, 8, 0);
                    }
                    if (!exceptSubtotal) {
                        sendData = setPrintStringType2("수금액", numberFormat(getPrice));
                        thisPrinter.printText(sendData, 0, 8, 0);
                    }
                } else {
                    if (!exceptSubtotal) {
                        sendData = setAfterInOutTxt("지급방법", afterInOutAccountView, 40);
                        thisPrinter.printText(sendData, 0, 8, 0);
                    }
                    if (!exceptSubtotal) {
                        sendData = setPrintStringType2("지급액", numberFormat(getPrice));
                        thisPrinter.printText(sendData, 0, 8, 0);
                    }
                }

                //최종잔액
                if (!exceptSubtotal) {
                    sendData = setPrintStringType3("최종잔", numberFormat(subTotalPrice), 21);
                    thisPrinter.printText(sendData, 0, 8, 16); // 마지막 두 파라미터는 format (굵게, 글자크기 조절)
                }


                thisPrinter.printText("================================================\n", 1, 0, 0);
                thisPrinter.printText("상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
                thisPrinter.printText("사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
                thisPrinter.printText("대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
                thisPrinter.printText("전  화   " + ShopInfo.getString("TEL") + "\n", 0, 0, 0);
                thisPrinter.printText("팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
                thisPrinter.printText("핸드폰   " + ShopInfo.getString("HANDPHONE") + "\n", 0, 0, 0);
                thisPrinter.printText("주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);

                drawLine();
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_1") + "\n", 1, 0, 0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_2") + "\n", 1, 0, 0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_3") + "\n", 1, 0, 0);

                drawLine();
                // RECEIPT_MEMO is read with optString, so a missing key gives an empty string and
                // is skipped. The other memo keys use getString, which throws when the key is
                // absent and stops the job before the paper is cut.
                if (StringUtils.isNotEmpty(TradeSummary.optString("RECEIPT_MEMO"))) {
                    thisPrinter.printText(TradeSummary.getString("RECEIPT_MEMO") + "\n", 1, 0, 0);
                }
                if (StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM1_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("BOTTOM1_MEMO") + "\n", 1, 0, 0);
                }
                if (StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM2_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("BOTTOM2_MEMO") + "\n", 1, 0, 0);
                }
                if (StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM3_MEMO"))) {
                    thisPrinter.printText(ShopInfo.getString("BOTTOM3_MEMO") + "\n", 1, 0, 0);
                }
                thisPrinter.printText("프로그램 문의 : 02-0000-0000   \n", 1, 0, 0);

                // The feed and cut come last, so an exception anywhere above leaves the paper
                // uncut.
                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();
                // Only reached when every print call above succeeded; if a JSON key is missing or
                // a print call throws, nothing is emitted and the page's getPrintResult() is never
                // called.
                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Throwable {
                thisView.evaluateJavascript("getPrintResult()", null);
            }
        });
    }
}
