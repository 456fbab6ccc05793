package co.kr.dorvelix.master.extendClass;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import co.kr.dorvelix.master.Dialog.SerimKeyPad;
import co.kr.dorvelix.master.Dialog.SerimKeyPadVO;
import co.kr.dorvelix.master.R;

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
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Bridge {
    private AppCompatActivity thisContext;
    private ESCPOSPrinter thisPrinter;
    private WebView thisView;
    private Thread hThread;


    private long mLastClickTime;


    @JavascriptInterface
    public void printSalesRemain(final String JSONObjectShopInfo,final String JSONObjectDailyTradeInfo,final String JSONObjectDailyTradeInfoSum,final String tab_type){
        if(hThread==null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }

        Observable<Integer> observ = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONArray TradeDetail = new JSONArray(JSONObjectDailyTradeInfo);
                JSONObject TradeSum = new JSONObject(JSONObjectDailyTradeInfoSum);

                if (tab_type.equals("2")) {
                    thisPrinter.printText("거래처 미수금 \n", 1, 0, 17);
                } else {
                    thisPrinter.printText("거래처 미지급금\n", 1, 0, 17);
                }

                drawLine();



                ArrayList<HashMap<String, String>> ItemList = new ArrayList<>();

                int text_size = 0;

                long now = System.currentTimeMillis();
                Date date = new Date(now);

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String getTime = sdf.format(date);
                thisPrinter.printText("출력일시 : " + getTime + "\n", 0, 0, 0);
                thisPrinter.printText("================================================\n", 1, 0, 0);
                thisPrinter.printText("거래처                            잔액 \n", 1, 0, 0);
                thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);

                for (int i = 0; i < TradeDetail.length(); i++) {
                    HashMap<String, String> innerList = new HashMap<>();
                    JSONObject DetailList = TradeDetail.getJSONObject(i);


                    if (tab_type.equals("2")) {//매출 미수금

                        thisPrinter.printText(setPrintTaxLine(DetailList.getString("BUYER_NAME"), DetailList.getString("SALES_TAB")), 0, 0, text_size);

                    } else {
                        thisPrinter.printText(setPrintTaxLine(DetailList.getString("BUYER_NAME"), DetailList.getString("BUY_TAB")), 0, 0, text_size);
                    }


                    thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);


                }
                if (tab_type.equals("2")) {
                    thisPrinter.printText(setPrintTaxLine("미수금잔액 합계", TradeSum.getString("SALES_TAB")), 0, 8, text_size);
                } else {
                    thisPrinter.printText(setPrintTaxLine("미지급잔액 합계", TradeSum.getString("BUY_TAB")), 0, 8, text_size);
                }


                drawLine();


                thisPrinter.printText("상호명   " + ShopInfo.getString("SHOP_NAME") + "\n", 0, 0, 0);
                thisPrinter.printText("사업자   " + ShopInfo.getString("BUSINESS_NUMBER") + "\n", 0, 0, 0);
                thisPrinter.printText("대표자   " + ShopInfo.getString("BOSS") + "\n", 0, 0, 0);
                thisPrinter.printText("전  화   " + ShopInfo.getString("TEL_1") + "\n", 0, 0, 0);
                thisPrinter.printText("팩  스   " + ShopInfo.getString("FAX") + "\n", 0, 0, 0);
                thisPrinter.printText("핸드폰   " + ShopInfo.getString("HANDPHONE_1") + "\n", 0, 0, 0);
                thisPrinter.printText("주  소   " + ShopInfo.getString("ADDRESS") + "\n", 0, 0, 0);

                drawLine();
                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();

                emitter.onNext(1);

            }
        });
        observ.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()",null);

                    }
                });

    }


    @JavascriptInterface
    public void printProductHistoryRemain(final String JSONObjectShopInfo, final String JSONObjectDailyTradeInfo, final String JSONObjectDailyTradeInfoSum){
        if(hThread==null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
        }

        Observable<Integer> observ=Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter)  {
                try{
                    JSONObject ShopInfo=new JSONObject(JSONObjectShopInfo);
                    JSONArray TradeDetail=new JSONArray(JSONObjectDailyTradeInfo);
                    JSONObject TradeSum=new JSONObject(JSONObjectDailyTradeInfoSum);


                    thisPrinter.printText("재고 현황\n",1,0,17);
                    drawLine();


                    ArrayList<HashMap<String,String>> ItemList=new ArrayList<>();

                    int text_size=0;
                    long now = System.currentTimeMillis();
                    Date date = new Date(now);

                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String getTime=sdf.format(date);
                    thisPrinter.printText("출력일시 : " + getTime + "\n", 0, 0, 0);
                    thisPrinter.printText("================================================\n", 1, 0, 0);
                    thisPrinter.printText("상품명             전재고   입고   출고    재고 \n", 1, 0, 0);
                    thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);

                    for(int i=0;i<TradeDetail.length();i++){
                        HashMap<String,String> innerList=new HashMap<>();
                        JSONObject DetailList=TradeDetail.getJSONObject(i);


                        thisPrinter.printText(setPrintStockLine(DetailList.getString("ITEM_NAME"),DetailList.getString("BEFORE_STOCK_COUNT"),DetailList.getString("ITEM_IN_COUNT"),DetailList.getString("ITEM_OUT_COUNT"),DetailList.getString("STOCK_COUNT")),0,0,text_size);
                        thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);


                    }
                    thisPrinter.printText(setPrintTaxLine("전재고 합계", TradeSum.getString("BEFORE_STOCK_COUNT")), 0, 8, text_size);
                    drawLine();
                    thisPrinter.printText(setPrintTaxLine("입고 합계", TradeSum.getString("ITEM_IN_COUNT")), 0, 8, text_size);
                    drawLine();
                    thisPrinter.printText(setPrintTaxLine("출고 합계", TradeSum.getString("ITEM_OUT_COUNT")), 0, 8, text_size);
                    drawLine();
                    thisPrinter.printText(setPrintTaxLine("재고 합계", TradeSum.getString("STOCK_PRICE")), 0, 8, text_size);
                    drawLine();

                    thisPrinter.printText("상호명   "+ShopInfo.getString("SHOP_NAME")+"\n",0,0,0);
                    thisPrinter.printText("사업자   "+ShopInfo.getString("BUSINESS_NUMBER")+"\n",0,0,0);
                    thisPrinter.printText("대표자   "+ShopInfo.getString("BOSS")+"\n",0,0,0);
                    thisPrinter.printText("전  화   "+ShopInfo.getString("TEL_1")+"\n",0,0,0);
                    thisPrinter.printText("팩  스   "+ShopInfo.getString("FAX")+"\n",0,0,0);
                    thisPrinter.printText("핸드폰   "+ShopInfo.getString("HANDPHONE_1")+"\n",0,0,0);
                    thisPrinter.printText("주  소   "+ShopInfo.getString("ADDRESS") +"\n",0,0,0);

                    drawLine();
                    thisPrinter.lineFeed(4);

                    thisPrinter.cutPaper();

                    emitter.onNext(1);

                }catch (Exception e){

                    alertMsg(e.getMessage()+"");
                }
            }
        });
        observ.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()",null);

                    }
                });

    }//재고현황 인쇄


    // Pads or cuts memo so that its EUC-KR byte length fits padCount
    private String setMemoString(String memo, int padCount){
        try {
            int thisByteLength=memo.getBytes("EUC-KR").length;
            if(thisByteLength>padCount){
                for(int i=0;i<memo.length();i++){
                    int thisPad=padCount-memo.substring(0,memo.length()-i).getBytes("EUC-KR").length;
                    Log.wtf("WTF",thisPad+"/"+i);
                    if(thisPad>0){
                        return memo.substring(0,memo.length()-i)+StringUtils.rightPad("",thisPad);
                    }
                }
                return "";
            }
            return memo+StringUtils.rightPad("",padCount-thisByteLength);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


    @JavascriptInterface
    public void callHaptic(){
        Vibrator vibrator=(Vibrator) thisContext.getSystemService("vibrator");
        vibrator.vibrate(50);
        thisContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisView.playSoundEffect(0);
            }
        });
    }


    @JavascriptInterface
    public void alertMsg(String message){
        AlertDialog.Builder alertB=new AlertDialog.Builder(thisContext, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        alertB.setMessage(message);
        alertB.setTitle("알림 메세지");
        alertB.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        alertB.show();
    }


    @JavascriptInterface
    public void callLongHaptic(){
        Vibrator vibrator=(Vibrator) thisContext.getSystemService("vibrator");
        vibrator.vibrate(100);
        thisContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisView.playSoundEffect(0);
            }
        });
    }


    @JavascriptInterface
    public void closeApp(){
        AlertDialog.Builder thisBuilder=new AlertDialog.Builder(thisContext);
        thisBuilder.setTitle(thisContext.getString(R.string.app_name));
        thisBuilder.setMessage("앱을 종료하시겠습니까?");
        thisBuilder.setPositiveButton("종료", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                thisContext.finish();
            }
        });
        thisBuilder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        thisBuilder.show();
    }


    @JavascriptInterface
    public String getAppVersion(){
        return "2";
    }


    @JavascriptInterface
    public void marketUpdate(){
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=co.kr.dorvelix.master"));
        if(thisContext!=null){
            thisContext.startActivity(intent);
        }
    }


    @JavascriptInterface
    public void googleLink(String url){
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        if(thisContext!=null){
            thisContext.startActivity(intent);
        }
    }


    @JavascriptInterface
    public String getPushToken(){
        SharedPreferences prefs=thisContext.getSharedPreferences("PUSH", 0);
        String value=prefs.getString("PushToken","");
        return value;
    }


    @JavascriptInterface
    public String getUUID(){
        SharedPreferences prefs=thisContext.getSharedPreferences("UUID", 0);
        String value=prefs.getString("UUID","");
        if("".equals(value)){
            value=UUID.randomUUID().toString();
            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("UUID",value);
            editor.commit();
        }
        return value;
    }


    @JavascriptInterface
    public String appUpdate(){
        SharedPreferences prefs=thisContext.getSharedPreferences("UUID", 0);
        String value=prefs.getString("UUID","");
        if("".equals(value)){
            value=UUID.randomUUID().toString();
            SharedPreferences.Editor editor=prefs.edit();
            editor.putString("UUID",value);
            editor.commit();
        }
        return value;
    }


    //해당 버튼 한번 클릭시 2회 실행되는 문제 해결용 딜레이 설정
    public boolean checkDoubleClick(){
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        mLastClickTime=currentClickTime;

        if(elapsedTime<=500)
            return false;
        return true;
    }


    //세림 키패드
    @JavascriptInterface
    public void showSerimKeypad(String initString){
        try{
            if(checkDoubleClick()){
                JSONObject obj=new JSONObject(initString);
                SerimKeyPadVO data=new SerimKeyPadVO(obj);
                Log.wtf("WTF","data :"+data);
                SerimKeyPad keypad=new SerimKeyPad(thisContext, data, thisContext);
                keypad.hide();
                keypad.setInputKeyPadListener(new SerimKeyPad.inputKeyPadListener() {
                    @Override
                    public void done(final SerimKeyPadVO vo) {
                        try{
                            thisContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.wtf("vo",vo.toString());
                                    if(thisView!=null){
                                        thisView.loadUrl("javascript:getKeypad("+vo.getJsonObjectToString()+")");
                                    }
                                }
                            });
                        }catch (final Exception e){
                            thisContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.wtf("exception",e.getMessage());
                                    thisView.evaluateJavascript("getKeypad("+e.getMessage()+")",null);
                                }
                            });
                        }
                    }

                    @Override
                    public void cancel(SerimKeyPadVO vo) {
                        try{
                            thisContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    thisView.evaluateJavascript("getKeypad(Cancel)",null);
                                }
                            });
                        }catch (Exception e){
                            thisContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    thisView.evaluateJavascript("getKeypad()",null);
                                }
                            });
                        }
                    }
                });
                keypad.show();
            }
        }catch (Exception e1){
        }
    }


    @JavascriptInterface
    public String getPaireDevice(){
        BluetoothAdapter btAdapter= BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevicesList=btAdapter.getBondedDevices();
        int cnt=0;
        String pairedDeviceName="";
        for(BluetoothDevice thisPairedDevice:pairedDevicesList){
            if(thisPairedDevice.getName().indexOf("SWPrint")>-1){
                if(cnt==0){
                    pairedDeviceName=thisPairedDevice.getName();
                }else{
                    pairedDeviceName=pairedDeviceName+"|"+thisPairedDevice.getName();
                }
                cnt++;
            }
        }
        return pairedDeviceName;
    }

}
