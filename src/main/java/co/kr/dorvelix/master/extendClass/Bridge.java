package co.kr.dorvelix.master.extendClass;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import com.dravalor.jpos.printer.ESCPOSPrinter;
import com.dravalor.port.android.BluetoothPort;
import com.dravalor.port.android.WiFiPort;
import com.dravalor.request.android.RequestHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Bridge {

    /*상태* 0 : 성공
     * -1 : 사용가능 프린터 없음
     * -2 : 초기상태
     * 4 : 프린터 용지가 부족함.
     * 16 : 프린터 커버가 열려있음.
     * 32 : 프린터에 용지가 없음.
     * desetPrint 설정된 프린터 연결 해제
     * getStatus 확인
     * getPrintResult 프린트 결과 확인
     * setPrint 프린터 정보 전달
     *
     * */

    private static final long MIN_CLICK_INTERVAL = 500L;
    /**
     * This starts at -2, the initial state, and becomes 0 or -1 only in the main-thread callbacks
     * of setPrint and setPrint2.
     */
    private int status = -2;
    private AppCompatActivity thisContext;
    private WebView thisView;
    private ESCPOSPrinter thisPrinter;
    private Thread hThread;
    BluetoothAdapter mBluetoothAdapter;
    private String PrintIP;
    private final char ESC = 0x1B;
    private long mLastClickTime = 0L;

    public Bridge(AppCompatActivity activity, WebView thisView) {
        Log.d("WTF", "Bridge");
        this.thisContext = activity;
        this.thisView = thisView;

        PrintIP = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP", "");
    }

    private BroadcastReceiver discoveryResult = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice remoteDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Only devices whose name contains SWPrint are tried. Discovery is cancelled first
            // because an ongoing scan slows Bluetooth connections.
            if (remoteDevice.getName() != null && remoteDevice.getName().indexOf("SWPrint") > -1) {    // SWPrint를 받는것만 연결시도
                mBluetoothAdapter.cancelDiscovery();
                try {
                    BluetoothPort.getInstance().connect(remoteDevice.getAddress());
                    RequestHandler rh = new RequestHandler();
                    hThread = new Thread(rh);
                    hThread.start();

                } catch (IOException e) {
                    Toast.makeText(thisContext, "장치를 찾았으나 오류가 발생하였습니다", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * 프린터 상태 확인
     */
    @JavascriptInterface
    public int getStatus() {
        // Without a connected printer this returns 0, the same value the header lists for success.
        if (thisPrinter == null) {
            return 0;
        }
        try {
            int rtn = thisPrinter.printerSts();
            // The codes 4, 16 and 32 get a Toast, matching the header. Any other code is returned
            // silently.
            switch (rtn) {
                case 32:
                    Toast.makeText(thisContext, "프린터 용지가 없습니다.", Toast.LENGTH_SHORT).show();
                    break;
                case 16:
                    Toast.makeText(thisContext, "프린터 커버가 열려 있습니다.\n닫아 주세요.", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(thisContext, "프린터 용지가 부족합니다.", Toast.LENGTH_SHORT).show();
                    break;
            }
            return rtn;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @JavascriptInterface
    public int getPrintResult() {
        if (thisPrinter == null) {
            // -2 is the header's initial-state code, returned before any printer is created.
            return -2;
        }
        return thisPrinter.printerResults();
    }

    @JavascriptInterface
    public String getPrintSetted() {
        int setPrint = 1;
        String thisValue = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP", "");
        String IP1 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP1", "");
        String IP2 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP2", "");
        String IP3 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP3", "");
        // 1 means the current IP matches no non-empty slot. 2, 3 and 4 mean slots IP1, IP2 and
        // IP3. Empty slots never match, so an empty IP always yields 1.
        if (thisValue.equals(IP1) && !IP1.equals("")) {
            setPrint = 2;
        } else if (thisValue.equals(IP2) && !IP2.equals("")) {
            setPrint = 3;
        } else if (thisValue.equals(IP3) && !IP3.equals("")) {
            setPrint = 4;
        }
        // The result is always four fields: the three slots, then the selection code. With slots
        // p, q and an empty third slot, where IP equals q, the string is "p|q||3".
        String[] thisPrint = {
                thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP1", ""),
                thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP2", ""),
                thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP3", ""),
                    setPrint + ""
        };
        // String.join needs API 26. The else branch builds the same string by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return String.join("|", thisPrint);
        } else {
            return thisPrint[0] + "|" + thisPrint[1] + "|" + thisPrint[2] + "|" + setPrint;
        }
    }

    @JavascriptInterface
    public void setPrintSetted(String wifi1, String wifi2, String wifi3, int selected) {
        String IP = "";
        // The codes 2 to 4 choose a slot, the same codes getPrintSetted returns. Any other value
        // stores an empty IP, which sends setPrint to the Bluetooth path.
        if (selected == 2) {
            IP = wifi1;
        }
        if (selected == 3) {
            IP = wifi2;
        }
        if (selected == 4) {
            IP = wifi3;
        }
        thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP", IP).apply();
        thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP1", wifi1).apply();
        thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP2", wifi2).apply();
        thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP3", wifi3).apply();
    }

    /**
     * @return deset 결과값 T/F
     */
    @JavascriptInterface
    public boolean desetPrint() {
        Log.d("WTF", "desetPrint" + hThread);

        // Only a running handler thread is interrupted and cleared. A finished one stays
        // referenced until it is replaced.
        if (hThread != null) {
            if (hThread.isAlive()) {
                hThread.interrupt();
                hThread = null;
            }
        }
        try {
            if (BluetoothPort.getInstance().isConnected()) {
                BluetoothPort.getInstance().disconnect();
            }
            if (WiFiPort.getInstance().isConnected()) {
                WiFiPort.getInstance().disconnect();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This always reports true, even when a disconnect threw.
        return true;
    }

    /**
     * 연결안됨 연결됨 브라우저에서 처리 변경 프린터 및 문제점
     */
    @JavascriptInterface
    public void setPrint() {
        Log.d("WTF", "setPrint");
        if (hThread != null) {
            if (hThread.isAlive()) {
                hThread.interrupt();
                hThread = null;
            }
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {

                // Both ports are closed before reconnecting, so only one transport is active after
                // this runs.
                if (BluetoothPort.getInstance().isConnected()) {
                    BluetoothPort.getInstance().disconnect();
                }
                if (WiFiPort.getInstance().isConnected()) {
                    WiFiPort.getInstance().disconnect();
                }
                // PrintIP picks the transport. Empty means a bonded Bluetooth device; anything
                // else is treated as a Wi-Fi printer address. It is read only in the constructor,
                // so a value saved later by setPrintSetted is not seen by this instance.
                if (PrintIP.equals("")) {   // 환경설정에서 세팅할 값
                    if (thisContext.checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            ) {
                        // requestPermissions returns at once. The code below runs with whatever
                        // permissions are already granted.
                        thisContext.requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
                                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                        }, 100);
                    }
                    // 블루투스 활성 상태로 변경
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {   //Device does not support Bluetooth
                        Toast.makeText(thisContext, "블루투스를 지원하지 않는 기기입니다. 와이파이로 사용하실시 프린터설정을 먼저해주세요", Toast.LENGTH_SHORT).show();
                        // Returning here emits nothing, so the callback never runs and status
                        // keeps its previous value.
                        return;
                    } else {
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            thisContext.startActivity(enableBtIntent);
                        }
                        Set<BluetoothDevice> thisBondedDevice = mBluetoothAdapter.getBondedDevices();
                        // Iterable.forEach needs API 24. On older devices the Bluetooth path
                        // connects nothing and emits nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            thisBondedDevice.forEach(new java.util.function.Consumer<BluetoothDevice>() {
                                @Override
                                public void accept(BluetoothDevice bluetoothDevice) {
                                    Log.d("WTF", bluetoothDevice.getName());
                                    // Only a bonded device with exactly this name is connected. A
                                    // device with a null name would throw in equals.
                                    if (bluetoothDevice.getName().equals("SWPrint_ita0907")) {
                                        try {
                                            BluetoothPort.getInstance().connect(bluetoothDevice.getAddress());
                                            // The printer object is created only after connect
                                            // succeeds. If connect throws, thisPrinter keeps
                                            // whatever it held before.
                                            thisPrinter = new ESCPOSPrinter("EUC-KR");
                                            hThread = new Thread(new RequestHandler());
                                            hThread.start();
                                            emitter.onNext(0);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            emitter.onNext(-1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // 와이파이 환경설정 부분
                } else {
                    try {
                        WiFiPort.getInstance().connect(PrintIP);
                        hThread = new Thread(new RequestHandler());
                        hThread.start();
                        thisPrinter = new ESCPOSPrinter("EUC-KR");
                        emitter.onNext(0);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onNext(-1);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Throwable {
                Log.d("WTF", integer + " ");
                if (integer == -1) {
                    status = -1;
                    Toast.makeText(thisContext, "프린터를 찾을수 없습니다. IP설정 혹은 블루투스 설정을 체크해주세요", Toast.LENGTH_SHORT).show();
                    // On failure the page's openEdit() is called so the user can change the
                    // printer settings.
                    thisView.evaluateJavascript("openEdit()", null);
                } else {
                    status = 0;
                    thisView.evaluateJavascript("getPrintStatus()", null);
                }
            }
        });
    }

    @JavascriptInterface
    public void setPrint2(String bName) {
        // This is a one-element array so the anonymous subscriber can write into it. It is filled
        // on the io thread before onNext(-1) and read in the main-thread callback.
        String[] errorMsg = new String[]{""};
        Log.d("WTF", "setPrint2");
        if (hThread != null) {
            if (hThread.isAlive()) {
                hThread.interrupt();
                hThread = null;
            }
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {

                if (BluetoothPort.getInstance().isConnected()) {
                    BluetoothPort.getInstance().disconnect();
                }
                if (WiFiPort.getInstance().isConnected()) {
                    WiFiPort.getInstance().disconnect();
                }
                if (PrintIP.equals("")) {   // 환경설정에서 세팅할 값
                    if (thisContext.checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            ) {
                        thisContext.requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
                                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                        }, 100);
                    }
                    // 블루투스 활성 상태로 변경
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter == null) {   //Device does not support Bluetooth
                        Toast.makeText(thisContext, "블루투스를 지원하지 않는 기기입니다. 와이파이로 사용하실시 프린터설정을 먼저해주세요", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            thisContext.startActivity(enableBtIntent);
                        }
                        Set<BluetoothDevice> thisBondedDevice = mBluetoothAdapter.getBondedDevices();
                        Log.d("WTF", Build.VERSION.SDK_INT + "");
                        Log.d("WTF", Build.VERSION_CODES.N + "");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            thisBondedDevice.forEach(new java.util.function.Consumer<BluetoothDevice>() {
                                @Override
                                public void accept(BluetoothDevice bluetoothDevice) {
                                    Log.d("WTF", bluetoothDevice.getName());
                                    // bName must match the bonded device name exactly, case
                                    // included.
                                    if (bluetoothDevice.getName().equals(bName)) {
                                        try {
                                            BluetoothPort.getInstance().connect(bluetoothDevice.getAddress());
                                            hThread = new Thread(new RequestHandler());
                                            hThread.start();
                                            thisPrinter = new ESCPOSPrinter("EUC-KR");
                                            emitter.onNext(0);
                                        } catch (IOException e) {
                                            Log.d("WTF", e.getMessage() + "");
                                            errorMsg[0] = e.getMessage() + "";
                                            emitter.onNext(-1);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    // 와이파이 환경설정 부분
                } else {
                    try {
                        WiFiPort.getInstance().connect(PrintIP);
                        hThread = new Thread(new RequestHandler());
                        hThread.start();
                        thisPrinter = new ESCPOSPrinter("EUC-KR");
                        emitter.onNext(0);
                    } catch (IOException e) {
                        Log.d("WTF", e.getMessage() + "");
                        errorMsg[0] = e.getMessage() + "";
                        e.printStackTrace();
                        emitter.onNext(-1);
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Throwable {
                Log.d("WTF", integer + " getPrintError ");
                if (integer == -1) {
                    status = -1;
                    alertMsg("프린터를 찾을수 없습니다. 프린터 설정에서 IP설정 혹은 블루투스 설정을 체크해주세요.\n" + errorMsg[0]);
                    thisView.evaluateJavascript("getPrintError()", null);
                } else {
                    status = 0;
                    thisView.evaluateJavascript("getPrintStatus()", null);
                }
            }
        });
    }

    /**
     * Widths are counted in EUC-KR bytes because a Korean character takes two columns on the
     * printer. A name longer than 14 bytes goes on its own line, and the numbers follow on a new
     * line indented by 23 spaces (14 + 3 + 6). A shorter name is padded to 18 bytes. With the
     * number prefix "1  " (3 chars plus 2 spaces) that is 23 columns. For example "커피" is 4 bytes
     * and gets 14 spaces.
     */
    private String setPrintOneLine(String No, String itemName, String count, String indPrice, String totalPrice) {
        String resultFirstLine = "";
        int NoCnt = 3;
        int itemNameCnt = 14;
        int countCnt = 5;
        int indPriceCnt = 9;
        int totalPriceCnt = 9;
        String result = No + "  ";

        try {
            // If EUC-KR is unavailable, the catch skips the name and the line keeps only the
            // number prefix.
            if (itemName.getBytes("EUC-KR").length > itemNameCnt) {
                String productNameResult = itemName + "\n";
                result += productNameResult;
                resultFirstLine = result;
                result = StringUtils.rightPad(" ", itemNameCnt + NoCnt + 6);
            } else {
                String productNameResult = itemName;
                for (int i = itemName.getBytes("EUC-KR").length; i < itemNameCnt + 4; i++) {
                    productNameResult += " ";
                }
                result += productNameResult;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Count is right-aligned in 5, unit price in 9 and total in 9, with one space between
        // each. That is 25 columns after the 23-column name part, 48 in all.
        result += StringUtils.leftPad(count, countCnt) + " ";
        result += StringUtils.leftPad(numberFormat(indPrice), indPriceCnt) + " ";
        result += StringUtils.leftPad(numberFormat(totalPrice), totalPriceCnt);
        return resultFirstLine + result + "\n";
    }

    /**
     * In this variant the count is right-aligned in 10 bytes. The two price columns are left
     * blank.
     */
    private String setPrintOneLine(String No, String itemName, String count) {
        String resultFirstLine = "";
        int NoCnt = 3;
        int itemNameCnt = 14;
        int countCnt = 10;
        int indPriceCnt = 6;
        int totalPriceCnt = 7;
        String result = No + "  ";
        try {
            if (itemName.getBytes("EUC-KR").length > itemNameCnt) {
                String productNameResult = itemName + "\n";
                result += productNameResult;
                resultFirstLine = result;
                result = StringUtils.rightPad(" ", itemNameCnt + NoCnt + 6);
            } else {
                String productNameResult = itemName;
                for (int i = itemName.getBytes("EUC-KR").length; i < itemNameCnt + 4; i++) {
                    productNameResult += " ";
                }
                result += productNameResult;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String countResult = "";
        try {
            for (int i = count.getBytes("EUC-KR").length; i < countCnt; i++) {
                countResult += " ";
            }
            result += countResult + count;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // These are 7 blank columns for unit price (6 plus a space) and 7 for total, so the line
        // is 23 + 10 + 14 = 47 columns.
        result += StringUtils.leftPad("", indPriceCnt) + " ";
        result += StringUtils.leftPad("", totalPriceCnt);

        return resultFirstLine + result + "\n";
    }

}
