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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//자바스크립트 브릿지 추가 클래스( 흔히 Custom API 생성 클래스 )
public class Bridge {
    private ESCPOSPrinter thisPrinter;
    private AppCompatActivity thisContext;
    private WebView thisView;
    /**
     * In this class hThread is only checked for null, as the sign that a printer is connected.
     */
    private Thread hThread;

    //인쇄 메소드 : 주소록 정보와 항목별 데이터를 어떻게 구성할 것인지
    @JavascriptInterface
    public void printDataType1(String JSONObjectShopInfo,String JSONObjectTradeSummary,String JSONArrayTradeDetail, boolean exceptSubtotal){

        if(hThread == null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.",Toast.LENGTH_SHORT).show();
        }

        // The print job runs on an io thread so the JavaScript bridge call returns before printing
        // ends; the result is delivered on the main thread because WebView calls must run there.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe( ObservableEmitter<Integer> emitter) throws Throwable {
                Log.d("WTF", "printDataType1 : " + JSONObjectShopInfo);
                Log.d("WTF", "" + JSONObjectTradeSummary);

                // Every getString below throws if its key is missing. A throw stops the job at
                // that point, so part of the slip may already be printed and getPrintResult() is
                // not called.
                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                // TRADE_TYPE codes A to F choose the slip title. Any other value prints the plain
                // title.
                if(TradeSummary.getString("TRADE_TYPE").equals("A")){
                    thisPrinter.printText("매출 거래명세서\n",1,0,0);

                }else if(TradeSummary.getString("TRADE_TYPE").equals("B")){
                    thisPrinter.printText("매입 거래명세서\n",1,0,0);

                }else if(TradeSummary.getString("TRADE_TYPE").equals("C")){
                    thisPrinter.printText("수탁 거래명세서\n",1,0,0);

                }else if(TradeSummary.getString("TRADE_TYPE").equals("D")){
                    thisPrinter.printText("위탁 거래명세서\n",1,0,0);

                }else if(TradeSummary.getString("TRADE_TYPE").equals("E")){
                    thisPrinter.printText("수금 거래명세서\n",1,0,0);

                }else if(TradeSummary.getString("TRADE_TYPE").equals("F")){
                    thisPrinter.printText("지급 거래명세서\n",1,0,0);

                }else {
                    thisPrinter.printText("거래명세서\n",1,0,0);
                }

                drawLine();
                //고객명
                thisPrinter.printText(TradeSummary.getString("BUYER_NAME")+" 귀하\n",1,0,17);
                drawLine();

                //거래일시 , 출력일시
                thisPrinter.printText("거래일시: "+ TradeSummary.getString("REGDATE") + "\n",0,0,0);
                thisPrinter.printText("출력일시: "+ TradeSummary.getString("PRINT_DATE") + "\n",0,0,0);
                drawLine();

                //서브 헤더 1, 2, 3 내용
                if(StringUtils.isNotEmpty( ShopInfo.getString("HEADER1_MEMO"))){
                    thisPrinter.printText(ShopInfo.getString("HEADER1_MEMO")+"\n",1,0,0);
                }

                if(StringUtils.isNotEmpty(ShopInfo.getString("HEADER2_MEMO"))){
                    thisPrinter.printText(ShopInfo.getString("HEADER2_MEMO")+"\n",1,0,0);
                }

                if(StringUtils.isNotEmpty(ShopInfo.getString("HEADER3_MEMO"))){
                    thisPrinter.printText(ShopInfo.getString("HEADER3_MEMO")+"\n",1,0,0);
                }

                //48글자 구분선
                thisPrinter.printText("================================================\n",1,0,0);

                //전체 타이틀
                thisPrinter.printText(" No.        상품        수량      단가      금액 \n",1,0,0);


                //상세 품목 리스트를 기술한다.
                List<Map<String, Object>> tDetailRes = new ArrayList<>();
                for(int i=0;i < TradeDetail.length() ; i++){

                    // This draws a separator before every fifth row (i = 4, 9, 14), so with 12
                    // rows, lines fall after rows 4 and 9.
                    if((i % 5) == 4){
                        drawLine();
                    }

                    Map<String, Object> tRow = new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String tmpNumber = "";
                    // The row number is padded to three characters. An untaxed row 7 prints "  7"
                    // and a taxed row 7 prints "* 7", so the star marks rows with a nonzero
                    // TAX_PRICE. TAX_PRICE must be an integer, or getInt throws.
                    if(DetailList.getInt("TAX_PRICE") == 0){
                        tmpNumber = StringUtils.leftPad((""+(i+1)),3);
                    }else{
                        tmpNumber = "*" +  StringUtils.leftPad((""+(i+1)),2);
                    }

                    thisPrinter.printText(setPrintOneLine(
                            tmpNumber,
                            DetailList.getString("ITEM_NAME"),
                            DetailList.getString("ITEM_COUNT"),
                            DetailList.getString("UNIT_PRICE"),
                            DetailList.getString("SUBTOTAL_PRICE")),0,0,0);
                }

                thisPrinter.printText("================================================\n",1,0,0);

                //전체 합계금액
                String _ToTalPrice = TradeSummary.getString("TOTAL_PRICE");
                String _ToTalItemCount = TradeSummary.getString("TOTAL_ITEM_COUNT");
                String _ToTalSupplyPrice = TradeSummary.getString("TOTAL_SUPPLY_PRICE");
                String _ToTalTaxPrice = TradeSummary.getString("TOTAL_TAX_PRICE");
                // These keys are read even when exceptSubtotal is true, so the summary must always
                // contain them even though their values are then not printed.
                String _beforePrice = TradeSummary.getString("BEFORE_TAB");
                String _saleTotalPrice = TradeSummary.getString("AFTER_IN_OUT_DISCOUNT");
                String _InOutPrice = TradeSummary.getString("AFTER_IN_OUT_PRICE");
                String _afterPrice = TradeSummary.getString("AFTER_TAB");
                String _InOutChoice  = TradeSummary.getString("AFTER_IN_OUT_CHOICE");
                String _InOutAccountView = TradeSummary.getString("AFTER_IN_OUT_ACCOUNT_VIEW");

                thisPrinter.printText(setTotalCountTxt("총수량",_ToTalItemCount," "),0,0,0);

                thisPrinter.printText(setPrintStringType3("합계액",numberFormat(_ToTalPrice),21) ,0,8,16);
                thisPrinter.printText(setPrintStringType2("공급가",numberFormat(_ToTalSupplyPrice)),0,0,0);
                thisPrinter.printText(setPrintStringType2("부가세",numberFormat(_ToTalTaxPrice)),0,0,0);
                //기타 항목 (전잔액, 할인액, 입출금, 최종잔액)

                if(!exceptSubtotal){drawLine();}
                if(!exceptSubtotal){thisPrinter.printText(setPrintStringType2("전잔액",numberFormat(_beforePrice)),0,8,0);}
                if(!exceptSubtotal){thisPrinter.printText(setPrintStringType2("할인액",numberFormat(_saleTotalPrice)),0,0,0);}

                // Only "I" selects the collection labels. Every other AFTER_IN_OUT_CHOICE value,
                // including an empty one, prints the payment labels.
                if(_InOutChoice.equals("I")){
                    if(!exceptSubtotal){thisPrinter.printText(setAfterInOutTxt("수금방법",_InOutAccountView,40),0,0,0);
                    }
                    if(!exceptSubtotal){thisPrinter.printText(setPrintStringType2("수금액",numberFormat(_InOutPrice)),0,0,0);
                    }
                }else{
                    if(!exceptSubtotal){thisPrinter.printText(setAfterInOutTxt("지급방법",_InOutAccountView,40),0,0,0);
                    }
                    if(!exceptSubtotal){thisPrinter.printText(setPrintStringType2("지급액",numberFormat(_InOutPrice)),0,0,0);
                    }
                }

                if(!exceptSubtotal){thisPrinter.printText(setPrintStringType3("최종잔",numberFormat(_afterPrice),21) ,0,8,16);
                }

                thisPrinter.printText("================================================\n",1,0,0);
                thisPrinter.printText("상호명   "+ShopInfo.getString("SHOP_NAME")+"\n",0,0,0);
                thisPrinter.printText("사업자   "+ShopInfo.getString("BUSINESS_NUMBER")+"\n",0,0,0);
                thisPrinter.printText("대표자   "+ShopInfo.getString("BOSS")+"\n",0,0,0);
                thisPrinter.printText("전  화   "+ShopInfo.getString("TEL")+"\n",0,0,0);
                thisPrinter.printText("팩  스   "+ShopInfo.getString("FAX")+"\n",0,0,0);
                thisPrinter.printText("핸드폰   "+ShopInfo.getString("HANDPHONE")+"\n",0,0,0);
                thisPrinter.printText("주  소   "+ShopInfo.getString("ADDRESS")+"\n",0,0,0);

                //계좌정보 영역 출력
                drawLine();
                // The three account lines print even when empty, which leaves blank lines on the
                // slip.
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_1")+"\n",1,0,0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_2")+"\n",1,0,0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_3")+"\n",1,0,0);

                drawLine();
                //인쇄 추가사항 출력
                if(StringUtils.isNotEmpty(TradeSummary.optString("RECEIPT_MEMO"))){
                    thisPrinter.printText(TradeSummary.getString("RECEIPT_MEMO")+"\n",1,0,0);
                }

                //하단 항목 3가지
                if(StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM1_MEMO"))){
                    thisPrinter.printText(ShopInfo.getString("BOTTOM1_MEMO")+"\n",1,0,0);
                }

                if(StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM2_MEMO"))){
                    thisPrinter.printText(ShopInfo.getString("BOTTOM2_MEMO")+"\n",1,0,0);
                }

                if(StringUtils.isNotEmpty(ShopInfo.getString("BOTTOM3_MEMO"))){
                    thisPrinter.printText(ShopInfo.getString("BOTTOM3_MEMO")+"\n",1,0,0);
                }

                //프로그램 문의 기본 텍스트
                thisPrinter.printText("프로그램 문의 : 02-000-0000   \n",1,0,0);


                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();

                // The emitted value is never read. It only triggers the callback that tells the
                // page printing finished.
                emitter.onNext(1);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer nobi_temp) throws Throwable {
                        // The page must define getPrintResult(). It is called without arguments,
                        // and its return value is ignored.
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                });

    }


}
