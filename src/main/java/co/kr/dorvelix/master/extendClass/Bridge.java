/*
 * Connects a WebView page to a receipt printer and to a few device services through methods the
 * page's JavaScript calls. setPrint or setPrint2 reads the saved "IP" preference to choose
 * Bluetooth or Wi-Fi, opens the port, starts a RequestHandler thread and creates the
 * ESCPOSPrinter. The print methods refuse to run while hThread is null and otherwise write to
 * thisPrinter. Each report is laid out as fixed-width text padded by EUC-KR byte length, most rows
 * to match the 48-character separator lines, and is sent on an RxJava io thread. Outcomes go back
 * to the page through script calls such as getPrintStatus(), openEdit(), getPrintError() and
 * getPrintResult(), and print failures become an alert.
 */
package co.kr.dorvelix.master.extendClass;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import co.kr.dorvelix.master.Dialog.SerimKeyPad;
import co.kr.dorvelix.master.Dialog.SerimKeyPadVO;
import co.kr.dorvelix.master.R;
import co.kr.dorvelix.master.databinding.PopupPrintselectorBinding;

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
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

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
     * Connection state the page reads through getStatus while no printer object exists. It starts
     * at -2, and the subscribers in setPrint and setPrint2 set it to 0 on success and -1 on
     * failure; nothing else in this class writes it.
     */
    private int status = -2;
    private AppCompatActivity thisContext;
    private WebView thisView;
    /**
     * Created only after a port connects in setPrint or setPrint2 and never reset to null here.
     * Once one connection has succeeded, getStatus and getPrintResult keep querying this object,
     * even after desetPrint.
     */
    private ESCPOSPrinter thisPrinter;
    /**
     * Runs the RequestHandler that each connection path starts. Every print method treats a null
     * value as "not connected" and shows a toast instead of printing. setPrint, setPrint2 and
     * desetPrint interrupt and clear it only while it is alive.
     */
    private Thread hThread;
    /**
     * Filled by setPrint and setPrint2 on the Bluetooth path, and read by the discovery receiver
     * when it calls cancelDiscovery.
     */
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Loaded from the "IP" key of the APP preferences when the bridge is built; "" there, or no
     * saved value at all, selects Bluetooth.
     */
    private String PrintIP;
    private final char ESC = 0x1B;
    /**
     * Uptime in milliseconds of the previous checkDoubleClick call. It starts at 0, so the first
     * call normally passes.
     */
    private long mLastClickTime = 0L;

    /**
     * Keeps the activity for preferences, dialogs, toasts and UI-thread posting, and keeps the
     * WebView for calling back into the page.
     */
    public Bridge(AppCompatActivity activity, WebView thisView) {
        Log.d("WTF", "Bridge");
        this.thisContext = activity;
        this.thisView = thisView;

        PrintIP = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP", "");
    }

    // A print job that fails (malformed JSON, a missing key, a printer error) shows its error in an
    // alert on the main thread, as the stock report does, instead of ending the app.
    private final Consumer<Throwable> printError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) {
            // Print jobs run on an Rx io thread, so the dialog is posted to the UI thread.
            // Appending "" turns a null message into the text "null" instead of passing null on.
            thisContext.runOnUiThread(() -> alertMsg(e.getMessage() + ""));
        }
    };

    /**
     * Reacts to devices reported by a Bluetooth scan. It connects to the first one whose name
     * contains the marker text, then starts a RequestHandler thread. It does not create
     * thisPrinter or change status, so after a connection made only here getStatus still returns
     * the stored status.
     */
    private BroadcastReceiver discoveryResult = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice remoteDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Devices with no name yet (null) are skipped. indexOf > -1 matches the marker
            // anywhere in the name, not only at its start.
            if (remoteDevice.getName() != null && remoteDevice.getName().indexOf("SWPrint") > -1) {    // SWPrint를 받는것만 연결시도
                // The scan is cancelled before connecting, so the scan stops once a match is
                // found.
                mBluetoothAdapter.cancelDiscovery();
                try {
                    BluetoothPort.getInstance().connect(remoteDevice.getAddress());
                    RequestHandler rh = new RequestHandler();
                    // On IOException only the toast below is shown, and hThread keeps whatever
                    // value it had before.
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
        // Without a connected printer this returns status: -2 before any connection, -1 after a
        // failed one.
        if (thisPrinter == null) {
            return status;
        }
        try {
            // printerSts returns the printer's status code. Only 32, 16 and 4 get a toast, and
            // every code is returned unchanged to the page, including codes the header does not
            // list.
            int rtn = thisPrinter.printerSts();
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
            // An I/O failure or an interruption while asking the printer yields -1. The status
            // field is left as it was.
            return -1;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @JavascriptInterface
    public int getPrintResult() {
        // Returns -2 when there is no printer object, the same value status starts with. With a
        // printer, the library's printerResults value is passed through as is.
        if (thisPrinter == null) {
            return -2;
        }
        return thisPrinter.printerResults();
    }

    @JavascriptInterface
    public String getPrintSetted() {
        // Slot number reported to the page. 1 means no Wi-Fi slot matches the saved IP, which is
        // the Bluetooth choice; 2 to 4 mean IP1 to IP3.
        int setPrint = 1;
        String thisValue = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP", "");
        String IP1 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP1", "");
        String IP2 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP2", "");
        String IP3 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP3", "");
        // The non-empty checks stop an empty slot from matching an empty saved IP. Slots are
        // checked in order, so if two slots hold the same address the lower one wins. For example,
        // saved IP "a" with IP1 "" and IP2 "a" gives 3.
        if (thisValue.equals(IP1) && !IP1.equals("")) {
            setPrint = 2;
        } else if (thisValue.equals(IP2) && !IP2.equals("")) {
            setPrint = 3;
        } else if (thisValue.equals(IP3) && !IP3.equals("")) {
            setPrint = 4;
        }
        // The result has the form IP1|IP2|IP3|slot. For example, with IP1 empty, IP2 "x" and IP3
        // "y", and the saved IP equal to "x", it is "|x|y|3". An address that contains "|" itself
        // would shift the fields the page splits.
        String[] thisPrint = {
                thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP1", ""),
                thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP2", ""),
                thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP3", ""),
                    setPrint + ""
        };
        // String.join needs API level 26, so older devices build the same text by hand. Both
        // branches return identical strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return String.join("|", thisPrint);
        } else {
            return thisPrint[0] + "|" + thisPrint[1] + "|" + thisPrint[2] + "|" + setPrint;
        }
    }

    @JavascriptInterface
    public void setPrintSetted(String wifi1, String wifi2, String wifi3, int selected) {
        String IP = "";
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
        // Keeps the in-memory IP in step with the stored "IP" preference, as openEdit does.
        PrintIP = IP;
        // Each put uses its own editor and apply(). The four values therefore change in memory at
        // once and are written to disk in the background as separate edits, not as one
        // transaction.
        thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP1", wifi1).apply();
        thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP2", wifi2).apply();
        thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP3", wifi3).apply();
    }

    /**
     * @return deset 결과값 T/F
     */
    @JavascriptInterface
    public boolean desetPrint() {
        // Tears down the connection. It stops the handler thread if it is running, then closes
        // whichever of the two ports reports itself connected. A thread that has already ended
        // stays referenced, so the print methods' hThread == null check still passes afterwards.
        // Disconnect errors are only logged, and the method returns true in every case.
        Log.d("WTF", "desetPrint" + hThread);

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
        return true;
    }

    /**
     * 연결안됨 연결됨 브라우저에서 처리 변경 프린터 및 문제점
     */
    @JavascriptInterface
    public void setPrint() {
        // Opens a connection with no arguments: Bluetooth to the bonded device with the fixed
        // name, or Wi-Fi to PrintIP. The work runs on an Rx io thread, and the outcome reaches the
        // page on the main thread. 0 calls getPrintStatus(); -1 shows a toast and calls openEdit()
        // so the settings can be corrected. Some paths emit nothing, which leaves status unchanged
        // and gives the page no callback.
        Log.d("WTF", "setPrint");
        // A running handler thread is interrupted and dropped first. A finished thread stays
        // referenced until a successful connection replaces it.
        if (hThread != null) {
            if (hThread.isAlive()) {
                hThread.interrupt();
                hThread = null;
            }
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {

                // Both ports are closed whatever the new transport is, so a switch between
                // Bluetooth and Wi-Fi starts from closed ports. An exception thrown here
                // propagates, and onErrorReturnItem turns it into -1.
                if (BluetoothPort.getInstance().isConnected()) {
                    BluetoothPort.getInstance().disconnect();
                }
                if (WiFiPort.getInstance().isConnected()) {
                    WiFiPort.getInstance().disconnect();
                }
                // PrintIP picks the transport. Empty means a bonded Bluetooth device; anything
                // else is treated as a Wi-Fi printer address. openEdit and setPrintSetted keep it in
                // step with the saved setting.
                if (PrintIP.equals("")) {   // 환경설정에서 세팅할 값
                    // The check passes only if all four permissions are already granted. If any
                    // one is missing, all four are requested.
                    if (thisContext.checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            || thisContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                            ) {
                        // requestPermissions only shows the system prompt and returns at once with
                        // request code 100. The code does not wait for the answer and goes on to
                        // use the adapter in the same pass.
                        thisContext.requestPermissions(new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
                                , Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                        }, 100);
                    }
                    // 블루투스 활성 상태로 변경
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // Without an adapter the method toasts and returns without emitting. The
                    // subscriber then never runs, status keeps its old value, and the page gets no
                    // callback.
                    if (mBluetoothAdapter == null) {   //Device does not support Bluetooth
                        thisContext.runOnUiThread(() -> Toast.makeText(thisContext, "블루투스를 지원하지 않는 기기입니다. 와이파이로 사용하실시 프린터설정을 먼저해주세요", Toast.LENGTH_SHORT).show());
                        return;
                    } else {
                        // Starting ACTION_REQUEST_ENABLE only asks the user. The code continues
                        // immediately, so bonded devices may be read while the adapter is still
                        // off.
                        if (!mBluetoothAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            thisContext.startActivity(enableBtIntent);
                        }
                        // Only devices that are already paired are considered; this path never
                        // starts a scan.
                        Set<BluetoothDevice> thisBondedDevice = mBluetoothAdapter.getBondedDevices();
                        // Set.forEach needs API level 24, so below that nothing is tried and
                        // nothing is emitted. Nothing is emitted either when no bonded device has
                        // the expected name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            thisBondedDevice.forEach(new java.util.function.Consumer<BluetoothDevice>() {
                                @Override
                                public void accept(BluetoothDevice bluetoothDevice) {
                                    Log.d("WTF", bluetoothDevice.getName() + "");
                                    // Only a bonded device with exactly this name is connected; a
                                    // device whose name is not known yet (null) is passed over.
                                    if (bluetoothDevice.getName() != null && bluetoothDevice.getName().equals("SWPrint_ita0907")) {
                                        try {
                                            BluetoothPort.getInstance().connect(bluetoothDevice.getAddress());
                                            // The printer object is built with the same "EUC-KR"
                                            // name the layout helpers use to measure byte widths.
                                            thisPrinter = new ESCPOSPrinter("EUC-KR");
                                            hThread = new Thread(new RequestHandler());
                                            hThread.start();
                                            // onNext runs once per matching device. If several
                                            // bonded devices share the name, the port is
                                            // reconnected and the subscriber runs again for each
                                            // one.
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
                        // Wi-Fi connects straight to PrintIP, and an unreachable address raises
                        // IOException and emits -1. On this path the handler thread starts before
                        // thisPrinter is created, the reverse of the Bluetooth order.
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
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).onErrorReturnItem(-1).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Throwable {
                Log.d("WTF", integer + " ");
                // The failure path also sets status to -1, so later getStatus calls return -1
                // while thisPrinter is still null.
                if (integer == -1) {
                    status = -1;
                    Toast.makeText(thisContext, "프린터를 찾을수 없습니다. IP설정 혹은 블루투스 설정을 체크해주세요", Toast.LENGTH_SHORT).show();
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
        // Differs from setPrint in two ways. The bonded device is chosen by the name the page
        // passes in, and a failure shows an alert with the exception text and calls
        // getPrintError() instead of openEdit(). errorMsg is a one-element array because the inner
        // classes can only capture effectively final locals, yet they must record the message.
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
                        thisContext.runOnUiThread(() -> Toast.makeText(thisContext, "블루투스를 지원하지 않는 기기입니다. 와이파이로 사용하실시 프린터설정을 먼저해주세요", Toast.LENGTH_SHORT).show());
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
                                    Log.d("WTF", bluetoothDevice.getName() + "");
                                    // Exact, case-sensitive comparison with bName. A null bName
                                    // matches no device, so nothing is emitted.
                                    if (bluetoothDevice.getName() != null && bluetoothDevice.getName().equals(bName)) {
                                        try {
                                            BluetoothPort.getInstance().connect(bluetoothDevice.getAddress());
                                            hThread = new Thread(new RequestHandler());
                                            hThread.start();
                                            thisPrinter = new ESCPOSPrinter("EUC-KR");
                                            emitter.onNext(0);
                                        } catch (IOException e) {
                                            Log.d("WTF", e.getMessage() + "");
                                            // The message is kept for the alert. Errors thrown
                                            // outside these try blocks pass through
                                            // onErrorReturnItem, which drops the exception, so the
                                            // alert then carries no detail.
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
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).onErrorReturnItem(-1).subscribe(new Consumer<Integer>() {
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
     * Builds one item row of number, name, count, unit price and amount, 48 bytes wide. Example:
     * No "  1", name "사과" (4 bytes), count "3" and prices "1000" and "3000". The row is "  1  "
     * (5) + the name padded to 18 bytes + "    3 " (6) + "    1,000 " (10) + "    3,000" (9) = 48.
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
            // A name longer than 14 bytes, for instance 8 Hangul syllables (16 bytes), is printed
            // whole on its own line. The numbers then go on the next line.
            if (itemName.getBytes("EUC-KR").length > itemNameCnt) {
                String productNameResult = itemName + "\n";
                result += productNameResult;
                resultFirstLine = result;
                // The 23 spaces equal the 5-byte number prefix plus the 18-byte name field. The
                // numbers on a wrapped row therefore fall under the same columns as on an
                // unwrapped row.
                result = StringUtils.rightPad(" ", itemNameCnt + NoCnt + 6);
            } else {
                String productNameResult = itemName;
                // Pads to 18 bytes (14 + 4) by EUC-KR length, where a Hangul syllable counts 2 and
                // an ASCII letter 1. "사과" gets 14 spaces and "apple" gets 13.
                for (int i = itemName.getBytes("EUC-KR").length; i < itemNameCnt + 4; i++) {
                    productNameResult += " ";
                }
                result += productNameResult;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // leftPad never truncates, so a count over 5 characters or a formatted price over 9 widens
        // the row past 48 bytes. numberFormat leaves "" unchanged, so an empty amount becomes nine
        // spaces.
        result += StringUtils.leftPad(count, countCnt) + " ";
        result += StringUtils.leftPad(numberFormat(indPrice), indPriceCnt) + " ";
        result += StringUtils.leftPad(numberFormat(totalPrice), totalPriceCnt);
        return resultFirstLine + result + "\n";
    }

    /**
     * Count-only row for delivery slips, with blank space where the price columns would be. The
     * layout is 5 + 18 + 10 + 7 + 7 = 47 bytes. The count is right-aligned in 10 bytes and not
     * number-formatted, so "1000" stays "1000".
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
            // The padding counts EUC-KR bytes, so a count text of 6 bytes gets 4 spaces. A text
            // over 10 bytes is appended whole and widens the row.
            for (int i = count.getBytes("EUC-KR").length; i < countCnt; i++) {
                countResult += " ";
            }
            result += countResult + count;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result += StringUtils.leftPad("", indPriceCnt) + " ";
        result += StringUtils.leftPad("", totalPriceCnt);

        return resultFirstLine + result + "\n";
    }

	/**
	 * 입출고 프린트
	 * 날짜  / 품목명 / 수량 / 단가 / 합계 (45글자인데 글씨크기가 맞아야함)
	 */
	private String setPrintTwoLine(String tradeDay, String itemName, String count, String indPrice, String totalPrice) {
		//날짜
		int tradeDayCnt = 3;
		//품명
		int itemNameCnt = 14;
		//수량
		int countCnt = 5;
		//단가
		int indPriceCnt = 9;
		//합계
		int totalPriceCnt = 9;

		// Two-line row for the history reports. The first line carries the date and the full item
		// name, which is never padded or cut. The second line holds count, unit price and amount
		// after 23 spaces (3 + 14 + 6), the same columns as setPrintOneLine, for 23 + 6 + 10 + 9 =
		// 48 bytes.
		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		result += (tradeDay + "" + "  "); //날짜
		String productNameResult = itemName + "" + "\n"; //품명
		result += productNameResult;
		resultFirstLine = result;
		result = "";

		result += StringUtils.rightPad(" ", itemNameCnt + tradeDayCnt + 6); //처음 줄 날짜랑 품목명에서 \n을 넣었을때 공백 맞추기 위한 공백
		result += StringUtils.leftPad(count, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(indPrice), indPriceCnt) + " "; //단가
		result += StringUtils.leftPad(this.numberFormat(totalPrice), totalPriceCnt); //합계


		return resultFirstLine + result + "\n";
	}

	/**
	 * 판매
	 * 거래처명 / 품목명 / 수량 / 공급가액  (45글자인데 글씨크기가 맞아야함)
	 */
	private String setPrintSaleOneLine(String buyerName, String itemName, String count, String indPrice) {
		//거래처명
		int buyerNameCnt = 12;
		//품명
		int itemNameCnt = 16;
		//수량
		int countCnt = 5;
		//공급가액
		int indPriceCnt = 11;


		// Row for the per-product sales list. The first column is padded to 12 bytes and the
		// second to 20 bytes. Count (5) and price (11) follow, each right-aligned and followed by
		// a space, giving 50 bytes. Callers pass the item name first and the buyer name second,
		// matching the header order.
		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		try {
			if (buyerName.getBytes("EUC-KR").length > buyerNameCnt) { //거래처명 12바이트보다 크면 엔터쳐서 다음줄로 넘김
				String buyerNameResult = buyerName + "" + "\n"; //거래처명
				result += buyerNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", buyerNameCnt); //처음 줄 수량, 단가, 합계에 공백 맞추기 위한 공백
			} else {
				String buyerNameResult = buyerName;
				// For example, "사과" (4 bytes) gets 8 spaces to reach 12.
				for (int i = buyerName.getBytes("EUC-KR").length; i < buyerNameCnt; i++) {
					buyerNameResult = buyerNameResult + " "; //거래처명 길이 맞추기위함.
				}
				result += buyerNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Log.d("WTF",result+" ");
		String productNameResult = itemName;
		try {
			// The second column never wraps. A value over 20 bytes is appended whole and pushes
			// the count and price right.
			for (int i = itemName.getBytes("EUC-KR").length; i < itemNameCnt+4; i++) {
				productNameResult = productNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
			}
			result += productNameResult;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.d("WTF",result+" ");
		// numberFormat(" ") returns " ", which leftPad widens to 11 blanks. The subtotal call uses
		// this to leave the price column empty.
		result += StringUtils.leftPad(count, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(indPrice), indPriceCnt) + " "; //공급가액

		return resultFirstLine + result + "\n";
	}

	/**
	 * 세금계산서
	 * 거래처명 / 공급가액
	 */
	private String setPrintTaxLine(String buyerName, String indPrice) {
		//거래처이름
		int buyerNameCnt = 27;
		// Two-column row: a label padded to 27 bytes, then the amount right-aligned in 20 and
		// followed by a space, 48 bytes in all. Example: "합계" (4 bytes) gets 23 spaces, and
		// "12500" prints as 14 spaces then "12,500". The stock, daily and balance reports reuse it
		// for counts and dates.
		int indPriceCnt = 20;
		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		try {
			if (buyerName.getBytes("EUC-KR").length > buyerNameCnt) { //거래처이름 27바이트보다 크면 엔터쳐서 다음줄로 넘김
				String buyerNameResult = buyerName + "" + "\n"; //거래처명
				result += buyerNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", buyerNameCnt); //처음 줄 공급가액에 공백 맞추기 위한 공백
			} else {
				String buyerNameResult = buyerName;
				for (int i = buyerName.getBytes("EUC-KR").length; i < buyerNameCnt; i++) {
					buyerNameResult = buyerNameResult + " "; //거래처명 길이 맞추기위함.
				}
				result += buyerNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad(this.numberFormat(indPrice), indPriceCnt) + " "; //공급가액

		return resultFirstLine + result + "\n";
	}

	/**
	 * 재고
	 * 품명/ 이전재고/ 매입 / 매출/ 남은재고/
	 */
	private String setPrintStockLine(String buyerName, String beforeStock, String inCount, String outCount, String AfterStock) {
		// Stock row: the name in 18 bytes, then previous stock (8), stock in (6), stock out (6)
		// and current stock (7). Each number is right-aligned and followed by a space, 49 bytes in
		// all.
		int itemNameCnt = 18;
		int beforeStockCnt = 8;
		int inCountCnt = 6;
		int outCountCnt = 6;
		int AfterStockCnt = 7;


		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		try {
			// The wrap threshold is 16 bytes while the field is 18. Names of 17 or 18 bytes
			// therefore move to their own line even though they would fit, and the wrapped row
			// starts with 18 spaces.
			if (buyerName.getBytes("EUC-KR").length > 16) { //품명 16바이트보다 크면 엔터쳐서 다음줄로 넘김
				String buyerNameResult = buyerName + "" + "\n"; //품명
				result += buyerNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", itemNameCnt); //처음 줄 재고 수량에 공백 맞추기 위한 공백
			} else {
				String buyerNameResult = buyerName;
				for (int i = buyerName.getBytes("EUC-KR").length; i < itemNameCnt; i++) {
					buyerNameResult = buyerNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
				}
				result += buyerNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Each count goes through numberFormat, so "1500" prints as "1,500" and a negative "-1500"
		// as "-1,500".
		result += StringUtils.leftPad(this.numberFormat(beforeStock), beforeStockCnt) + " "; //이전재고
		result += StringUtils.leftPad(this.numberFormat(inCount), inCountCnt) + " "; //매입
		result += StringUtils.leftPad(this.numberFormat(outCount), outCountCnt) + " "; //매출
		result += StringUtils.leftPad(this.numberFormat(AfterStock), AfterStockCnt) + " "; //남은 재고

		return resultFirstLine + result + "\n";
	}

	private String setPrintTxtPlus(String No, String itemName, String itemCount, String unitPrice) {
		// Narrow row for the _2 print variants: "N.", the name in 8 bytes, count (5), a space and
		// unit price (7), 24 bytes in all, half a separator line. A name over 8 bytes takes its
		// own line. The numbers then follow after 11 spaces (2 + 6 + 3), which equals "N." plus
		// the 8-byte field when No is 2 characters.
		int NoCnt = 2;
		int productNameCnt = 6;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result = "";
		String resultFirstLine = "";

		result += No+".";
		try {
			if (itemName.getBytes("EUC-KR").length > 8) { //품명 8바이트보다 크면 엔터쳐서 다음줄로 넘김
				String productNameResult = itemName + "" + "\n"; //품명
				result += productNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", productNameCnt + NoCnt + 3); //처음 줄 수량, 단가에 공백 맞추기 위한 공백
			} else {
				String productNameResult = itemName;
				for (int i = itemName.getBytes("EUC-KR").length; i < productNameCnt + NoCnt; i++) {
					productNameResult = productNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
				}
				result += productNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The unit price goes through numberFormat but the count does not, so a count of "1200"
		// prints unchanged.
		result += StringUtils.leftPad(itemCount, countCnt) + " " + StringUtils.leftPad(this.numberFormat(unitPrice), indPriceCnt);

		return resultFirstLine + result + "\n";
	}

	private String setPrintTxtPlus(String No, String itemName, String itemCount) {
		// Count-only form of the narrow row. The count is right-aligned by EUC-KR bytes in 5,
		// followed by 7 blank bytes where the price would be, 23 bytes in all.
		int NoCnt = 2;
		int productNameCnt = 6;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result = "";
		String resultFirstLine = "";

		result += No+".";
		try {
			if (itemName.getBytes("EUC-KR").length > 8) { //품명 8바이트보다 크면 엔터쳐서 다음줄로 넘김
				String productNameResult = itemName + "" + "\n"; //품명
				result += productNameResult;
				resultFirstLine = result;
				result = "";
				result += StringUtils.rightPad(" ", productNameCnt + NoCnt + 3); //처음 줄 수량에 공백 맞추기 위한 공백
			} else {
				String productNameResult = itemName;
				for (int i = itemName.getBytes("EUC-KR").length; i < productNameCnt + NoCnt; i++) {
					productNameResult = productNameResult + " "; //품명이 4글자 일때와 2글자 일때  길이 맞추기위함.
				}
				result += productNameResult;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String itemCountResult = "";
		try {
			for (int i = itemCount.getBytes("EUC-KR").length; i < countCnt; i++) {
				itemCountResult += " "; //수량 길이 맞추기위함.
			}
			result += itemCountResult + itemCount;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad("", indPriceCnt);

		return resultFirstLine + result + "\n";
	}

	/**
	 * 날짜 총수량 총가격 찍는 함수
	 */
	private String setTotalCountTxt(String itemName, String itemCount, String totalPrice) {
		// Summary line that appends 17 spaces after the label whatever its length. "총수량" (3
		// characters, 6 bytes) thus becomes 23 bytes before the right-aligned count (5), a space
		// and the total (7). Callers pass " " as the total, which numberFormat leaves alone, so
		// the line ends in 7 blanks.
		int itemNameCnt = 17;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		String itemNameResult = itemName;
		for (int i = 0; i < itemNameCnt; i++) {
			itemNameResult += " ";
		}
		result += itemNameResult;
		result += StringUtils.leftPad(itemCount, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(totalPrice), indPriceCnt); //합계


		return resultFirstLine + result + "\n";
	}

	private String setTotalCountTxtBold(String itemName, String itemCount, String totalPrice) {
		// Same line, but the label is padded by EUC-KR bytes to 11. "총수량" (6 bytes) gets 5 spaces,
		// and with count, space and total the line is 24 bytes.
		int itemNameCnt = 11;
		int countCnt = 5;
		int indPriceCnt = 7;

		String result;
		String resultFirstLine;

		result = "";
		resultFirstLine = "";

		String itemNameResult = itemName;
		try {
			for (int i = itemName.getBytes("EUC-KR").length; i < itemNameCnt; i++) {
				itemNameResult += " ";
			}
			result += itemNameResult;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		result += StringUtils.leftPad(itemCount, countCnt) + " "; //수량
		result += StringUtils.leftPad(this.numberFormat(totalPrice), indPriceCnt); //합계

		return resultFirstLine + result + "\n";
	}

	/**
	 * 숫자면 천 단위 구분 기호를 넣고, 0 이거나 숫자가 아니면 그대로 반환
	 */
	private static String numberFormat(String number) {
		// Parses the text as an int and formats it with the default locale's grouping; where
		// commas group thousands, "1234567" becomes "1,234,567". Text that fails parseInt comes
		// back unchanged, such as "", " ", "12.5", "1,000" or a value beyond the int range like
		// "3000000000". Formatting an already formatted value is therefore harmless.
		try {
			int thisNumber = Integer.parseInt(number);
			// Zero keeps the caller's own spelling, so "00" or "+0" come back as written rather
			// than as "0".
			if (thisNumber == 0) {
				return number;
			}
			return NumberFormat.getInstance().format(thisNumber);
		} catch (NumberFormatException e) {
			return number;
		}
	}

	private String setPrintStringType2(String leftText, String rightText) {
		// A width of 45 characters, since padding counts characters while a Hangul syllable takes
		// 2 bytes. Example with "공급가" and "1,234": the label is padded to 40 characters and the
		// value brings it to 45 characters, which is 6 + 37 + 5 = 48 bytes.
		return this.setPrintStringType2(leftText, rightText, 45);
	}

	private String setAfterInOutTxt(String leftText, String rightText, int allCount) {
		// Builds label, spaces and value, subtracting only the value's EUC-KR length from
		// allCount, so the label's width comes on top. With allCount 40, an 8-byte label such as
		// "수금방법" and a 4-byte value give 8 + 36 + 4 = 48 bytes. A value of 40 bytes or more gets
		// no spaces at all.
		String result = "";
		String rightTextResult = "";
		try {
			for (int i = rightText.getBytes("EUC-KR").length; i < allCount; i++) {
				rightTextResult = rightTextResult + " "; //오른쪽 텍스트 길이 맞추기위함.
			}
			result += rightTextResult;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return leftText + result + rightText;
	}

	private String setPrintStringType2(String leftText, String rightText, int allCount) {
		// The width is measured on rightText before numberFormat runs. Every caller here already
		// passes formatted text, so formatting it again changes nothing and the two lengths agree.
		// If allCount minus the value's length is at most the label's length, the label is not
		// padded.
		String result = "";
		result += leftText;

		result = StringUtils.rightPad(result, allCount - rightText.length());
		result += numberFormat(rightText);

		return result + "\n";
	}

	private void drawLine() {
		try {
			// The dash rule is 48 characters, the width most row helpers aim for. Only
			// UnsupportedEncodingException is caught and logged here.
			this.thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void openEdit() {
		// Shows the printer settings dialog: three Wi-Fi address fields and a choice between
		// Bluetooth and the three slots. Confirming saves the trimmed slots and the chosen
		// address, updates PrintIP and calls loadPrint() on the page. Closing leaves every setting
		// as it was.
		PopupPrintselectorBinding thisBinding = DataBindingUtil.inflate(this.thisContext.getLayoutInflater(), R.layout.popup_printselector, null, false);

		String thisValue = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP", "");
		String IP1 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP1", "");
		String IP2 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP2", "");
		String IP3 = thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).getString("IP3", "");

		// Pre-selection follows the same rule as getPrintSetted: the first non-empty slot equal to
		// the saved IP, otherwise Bluetooth.
		if (thisValue.equals(IP1) && !IP1.equals("")) {
			thisBinding.buttonWifi1.setChecked(true);
		} else if (thisValue.equals(IP2) && !IP2.equals("")) {
			thisBinding.buttonWifi2.setChecked(true);
		} else if (thisValue.equals(IP3) && !IP3.equals("")) {
			thisBinding.buttonWifi3.setChecked(true);
		} else {
			thisBinding.buttonBluetooth.setChecked(true);
		}

		thisBinding.editWifi1.setText(IP1);
		thisBinding.editWifi2.setText(IP2);
		thisBinding.editWifi3.setText(IP3);

		thisBinding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}
		});

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(thisContext);
		// setCancelable(false) blocks outside taps and the normal back-key cancel. Only the two
		// buttons and the key listener below close the dialog.
		alt_bld.setTitle("프린터설정").setCancelable(false).setView(thisBinding.getRoot()).setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				String thisIP = "";
				// The slots are stored trimmed even when Bluetooth is chosen, so the addresses
				// stay for a later switch.
				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP1", thisBinding.editWifi1.getText().toString().trim()).apply();
				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP2", thisBinding.editWifi2.getText().toString().trim()).apply();
				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP3", thisBinding.editWifi3.getText().toString().trim()).apply();

				// Later checks override earlier ones. If no button is checked, thisIP stays "" and
				// Bluetooth is selected.
				if (thisBinding.buttonBluetooth.isChecked()) {
					thisIP = "";
				}
				if (thisBinding.buttonWifi1.isChecked()) {
					// Trimmed like the slot it comes from, so the next openEdit matches it.
					thisIP = thisBinding.editWifi1.getText().toString().trim();
				}
				if (thisBinding.buttonWifi2.isChecked()) {
					thisIP = thisBinding.editWifi2.getText().toString().trim();
				}
				if (thisBinding.buttonWifi3.isChecked()) {
					thisIP = thisBinding.editWifi3.getText().toString().trim();
				}
				Toast.makeText(thisContext,"저장되었습니다",Toast.LENGTH_SHORT).show();

				// Saving the address and assigning PrintIP together lets the next setPrint use the
				// new transport. The connection itself is not reopened here.
				thisContext.getSharedPreferences("APP", Context.MODE_PRIVATE).edit().putString("IP", thisIP).apply();
				PrintIP = thisIP;


				dialog.dismiss();
				// Dialog button clicks already arrive on the UI thread, so runOnUiThread runs the
				// call at once rather than queueing it.
				thisContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						thisView.evaluateJavascript("loadPrint()", null);
					}
				});
			}
		}).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		final AlertDialog alert = alt_bld.create();
		// The back key dismisses the dialog even though it is not cancelable. Returning false lets
		// the key event continue. The listener sees both the press and the release, so dismiss may
		// run twice, and the second call has no effect.
		alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
				}
				return false;
			}
		});
		alert.show();
	}

    //인쇄 메소드 : 주소록 정보와 항목별 데이터를 어떻게 구성할 것인지
    @JavascriptInterface
    public void printDataType1(String JSONObjectShopInfo,String JSONObjectTradeSummary,String JSONArrayTradeDetail, boolean exceptSubtotal){

        // Every print method starts with this check. hThread is set by a successful connection and
        // is not cleared when the thread ends, so passing the check does not prove the printer is
        // still reachable.
        if(hThread == null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.",Toast.LENGTH_SHORT).show();
            return;
        }

        // The whole statement is built and sent on an Rx io thread. A JSONException from bad JSON
        // or a missing key, or a printer failure, stops the job at that point and reaches
        // printError. The paper can then hold a partial statement with no cut.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe( ObservableEmitter<Integer> emitter) throws Throwable {
                Log.d("WTF", "printDataType1 : " + JSONObjectShopInfo);
                Log.d("WTF", "" + JSONObjectTradeSummary);

                JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                // TRADE_TYPE "A" to "F" choose the heading, and any other value, including "",
                // prints the generic title. getString throws when the key is missing, which ends
                // the job.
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

                // The header memos are read with getString, so HEADER1_MEMO to HEADER3_MEMO must
                // exist in the shop JSON. An empty value only skips its line.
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
                for(int i=0;i < TradeDetail.length() ; i++){

                    // Draws a rule before items 5, 10, 15 and so on (i = 4, 9, 14). The other
                    // statement variants use i > 0 && i % 5 == 0 and draw it before items 6, 11,
                    // 16 instead.
                    if((i % 5) == 4){
                        drawLine();
                    }

                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String tmpNumber = "";
                    // A non-zero TAX_PRICE puts "*" before a 2-wide number, otherwise the number
                    // is 3 wide, so both take 3 characters: item 7 prints as "  7" or "* 7". From
                    // item 100 the field grows and pushes the row right. TAX_PRICE must be
                    // numeric, or getInt throws and the job fails.
                    if(DetailList.getInt("TAX_PRICE") == 0){
                        tmpNumber = StringUtils.leftPad((""+(i+1)),3);
                    }else{
                        tmpNumber = "*" +  StringUtils.leftPad((""+(i+1)),2);
                    }

                    // Each detail object must carry ITEM_NAME, ITEM_COUNT, UNIT_PRICE and
                    // SUBTOTAL_PRICE.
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
                // All summary keys are read up front, including the balance fields. They must
                // therefore be present even when exceptSubtotal skips their lines.
                String _ToTalItemCount = TradeSummary.getString("TOTAL_ITEM_COUNT");
                String _ToTalSupplyPrice = TradeSummary.getString("TOTAL_SUPPLY_PRICE");
                String _ToTalTaxPrice = TradeSummary.getString("TOTAL_TAX_PRICE");
                String _beforePrice = TradeSummary.getString("BEFORE_TAB");
                String _saleTotalPrice = TradeSummary.getString("AFTER_IN_OUT_DISCOUNT");
                String _InOutPrice = TradeSummary.getString("AFTER_IN_OUT_PRICE");
                String _afterPrice = TradeSummary.getString("AFTER_TAB");
                String _InOutChoice  = TradeSummary.getString("AFTER_IN_OUT_CHOICE");
                String _InOutAccountView = TradeSummary.getString("AFTER_IN_OUT_ACCOUNT_VIEW");

                // " " is passed as the total, so only the count shows on this line.
                thisPrinter.printText(setTotalCountTxt("총수량",_ToTalItemCount," "),0,0,0);

                // The total and the final balance use setPrintStringType3 at 21 characters, with
                // different printText arguments from the plain lines. For example, "합계액" and
                // "12,500" give 3 + 12 spaces + 6 = 21 characters.
                thisPrinter.printText(setPrintStringType3("합계액",numberFormat(_ToTalPrice),21) ,0,8,16);
                thisPrinter.printText(setPrintStringType2("공급가",numberFormat(_ToTalSupplyPrice)),0,0,0);
                thisPrinter.printText(setPrintStringType2("부가세",numberFormat(_ToTalTaxPrice)),0,0,0);
                //기타 항목 (전잔액, 할인액, 입출금, 최종잔액)

                if(!exceptSubtotal){drawLine();}
                if(!exceptSubtotal){thisPrinter.printText(setPrintStringType2("전잔액",numberFormat(_beforePrice)),0,8,0);}
                if(!exceptSubtotal){thisPrinter.printText(setPrintStringType2("할인액",numberFormat(_saleTotalPrice)),0,0,0);}

                // AFTER_IN_OUT_CHOICE "I" prints the collection labels, and any other value,
                // including "", prints the payment labels. The method text is aligned against 40
                // bytes after the label by setAfterInOutTxt.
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
                // This footer reads TEL and HANDPHONE, while the history, sales, bill, daily and
                // remain reports read TEL_1 and HANDPHONE_1. The shop JSON sent to each kind must
                // carry the matching keys.
                thisPrinter.printText("상호명   "+ShopInfo.getString("SHOP_NAME")+"\n",0,0,0);
                thisPrinter.printText("사업자   "+ShopInfo.getString("BUSINESS_NUMBER")+"\n",0,0,0);
                thisPrinter.printText("대표자   "+ShopInfo.getString("BOSS")+"\n",0,0,0);
                thisPrinter.printText("전  화   "+ShopInfo.getString("TEL")+"\n",0,0,0);
                thisPrinter.printText("팩  스   "+ShopInfo.getString("FAX")+"\n",0,0,0);
                thisPrinter.printText("핸드폰   "+ShopInfo.getString("HANDPHONE")+"\n",0,0,0);
                thisPrinter.printText("주  소   "+ShopInfo.getString("ADDRESS")+"\n",0,0,0);

                //계좌정보 영역 출력
                drawLine();
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_1")+"\n",1,0,0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_2")+"\n",1,0,0);
                thisPrinter.printText(ShopInfo.getString("ACCOUNT_3")+"\n",1,0,0);

                drawLine();
                //인쇄 추가사항 출력
                if(StringUtils.isNotEmpty(TradeSummary.optString("RECEIPT_MEMO"))){
                    // RECEIPT_MEMO is optional: optString gives "" for a missing key and the line
                    // is skipped. The bottom memos below are read with getString and must exist.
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


                // The job ends with four line feeds and a cut. Only after these does onNext(1)
                // trigger getPrintResult() on the page; the emitted value itself is ignored.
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
                }, printError);

    }

    @JavascriptInterface
    public void printDataType1_2(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, boolean exceptSubtotal) {
        // Variant of printDataType1 with narrow rows. Items use setPrintTxtPlus (number, name,
        // count and unit price, no amount), and the totals use setPrintStringType3 at 21
        // characters. A 2-wide number, or "*" plus a 1-wide number, keeps the number field at 2
        // characters up to item 9.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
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
                for (int i = 0; i < TradeDetail.length(); i++) {
                    if (i > 0 && i % 5 == 0) {
                        drawLine();
                    }
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    if (DetailList.getInt("TAX_PRICE") == 0) {
                        No = StringUtils.leftPad("" + (i + 1), 2);
                    } else {
                        No = "*" + StringUtils.leftPad("" + (i + 1), 1);
                    }
                    //ITEM_NAME, ITEM_COUNT, UNIT_PRICE
                    String sendData = setPrintTxtPlus(No, DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT"), DetailList.getString("UNIT_PRICE"));
                    // On these item rows the last printText argument is 16, the same as on the
                    // type-3 total lines, while the full-width variants pass 0 or 1.
                    thisPrinter.printText(sendData, 0, 1, 16);
                }

                //합계 리스트
                thisPrinter.printText("================================================\n", 1, 0, 0);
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
                // This line and the type-3 lines below are both 24 bytes. "총수량" (6 bytes) + 5
                // spaces + count 5 + space + 7 blanks matches "합계액" (6 bytes) + 12 spaces +
                // "12,500", so their right edges meet.
                thisPrinter.printText(sendData, 0, 8, 16); // 마지막 두 파라미터는 format (굵게, 글자크기 조절)

                sendData = setPrintStringType3("합계액", numberFormat(totalPrice), 21);
                thisPrinter.printText(sendData, 0, 8, 16);

                //공급가액
                sendData = setPrintStringType3("공급가", numberFormat(supplyPrice), 21);
                thisPrinter.printText(sendData, 0, 0, 16);

                //세액
                sendData = setPrintStringType3("부가세", numberFormat(taxPrice), 21);
                thisPrinter.printText(sendData, 0, 0, 16);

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
                    // The method and amount lines use the 40-byte setAfterInOutTxt and the
                    // 45-character type-2 layout. They are wider than the 21-character lines
                    // around them.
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

                thisPrinter.lineFeed(4);
                thisPrinter.cutPaper();
                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Throwable {
                thisView.evaluateJavascript("getPrintResult()", null);
            }
        }, printError);
    }

    @JavascriptInterface
    public void printDataType1_3(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, boolean exceptSubtotal) {
        // Same content and layout as printDataType1, except for where the rules are drawn and some
        // printText arguments, such as 1 as the last argument on item rows.
        if (hThread == null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }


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

                for (int i = 0; i < TradeDetail.length(); i++) {

                    if(i > 0 && i % 5 == 0) {
                        drawLine();
                    }
                    JSONObject DetailList = TradeDetail.getJSONObject(i);
                    String No = "";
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
                // These two lines use the 45-character type-2 layout, wider than the 21-character
                // total line above them.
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
                emitter.onNext(1);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Throwable {
                        thisView.evaluateJavascript("getPrintResult()", null);
                    }
                }, printError);

    }

    // 최종 한꼭지를 만드는 함수 3
    private String setPrintStringType3(String content_type, String content_data, int totalNum){
        // Label on the left and value on the right, measured in characters: the label is padded to
        // totalNum minus the value's length, then the value is appended. With totalNum 21, "합계액"
        // and "12,500" give 21 characters, or 24 EUC-KR bytes. A value too long for the padding is
        // appended straight after the label.
        String thisStr = content_type;
        //  크기 고정영역 마이너스 콘텐츠 크기 스트링 길이만큼만 채워넣기
        thisStr = StringUtils.rightPad(thisStr, totalNum - content_data.length());
        // 콘텐츠 크기 뒤로 합치기
        thisStr += content_data;
        return thisStr += "\n";
    }

    // 최종 한꼭지를 만드는 함수 3_2
    private String setPrintStringType3_2(String content_type, String price, String qty, int totalNum){
        // Pads the label to totalNum minus both values' lengths, then appends qty and price. For
        // example, totalNum 21, qty "3" and price "1,000" pad the label to 15 characters, then add
        // "3" and "1,000" with nothing between them, 21 characters in all.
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

    @JavascriptInterface
    public void printDataType2(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, String DELI, String DELI2) {
        // Delivery slip for staff. It prints items with count and unit text but no prices, each
        // optionally followed by two memo lines, then the total count and the two delivery fields
        // as given. The shop info is parsed but not printed, so it still has to be valid JSON.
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


                for (int i = 0; i < TradeDetail.length(); i++) {

                    if(i > 0 && i % 5 == 0) {
                        drawLine();
                    }
                    JSONObject DetailList = TradeDetail.getJSONObject(i);
                    String No = "";
                    if(DetailList.getInt("TAX_PRICE") == 0){
                        No = StringUtils.leftPad(i+1+"", 3);
                    } else {
                        No = "*" + StringUtils.leftPad(i+1+"", 2);
                    }

                    // ITEM_COUNT and UNIT_VIEW are joined with nothing between them and padded as
                    // one 10-byte count field.
                    thisPrinter.printText( setPrintOneLine(No,
                            DetailList.getString("ITEM_NAME"),
                            DetailList.getString("ITEM_COUNT") + DetailList.getString("UNIT_VIEW")),
                            0, 0, 0);

                    // A memo line appears only when MEMO1 or MEMO2 is non-empty. setMemoString
                    // fits the memo to 20 bytes, so longer memos are cut, not wrapped. Both keys
                    // must exist on every item.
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
                // DELI and DELI2 come straight from the call, and a null argument prints as
                // "null".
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
                }, printError);
    }

    @JavascriptInterface
    public void printDataType2_2(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, String DELI, String DELI2 ) {
        // Narrow-row version of the delivery slip. Items use the count-only setPrintTxtPlus, memo
        // lines share the item rows' printText arguments, and the total uses setTotalCountTxtBold.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                // The parsed object is discarded. The call only makes a malformed shop string fail
                // the job before anything is printed.
                new JSONObject(JSONObjectShopInfo);
                JSONObject TradeSummary = new JSONObject(JSONObjectTradeSummary);
                JSONArray TradeDetail = new JSONArray(JSONArrayTradeDetail);

                // 거래명세서 구분영역
                String tradeSource = "배달전표 (직원용) \n";

                // 용지 스타일
                thisPrinter.printText(tradeSource, 1, 0, 0);

                // 구분선
                drawLine();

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


                for (int i = 0; i < TradeDetail.length();i++) {
                    if(i > 0){
                        if(i%5 == 0) {
                            // 구분선
                            drawLine();
                        }
                    }

                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    if(DetailList.getInt("TAX_PRICE")==0) {
                        // A 2-wide number keeps "N." at three characters up to item 9, and "*"
                        // plus the number does the same for taxed items.
                        No = StringUtils.leftPad(""+ (i+1), 2);
                    }else{
                        No = "*"+ StringUtils.leftPad(""+ (i+1), 1);
                    }
                    String productName = DetailList.getString("ITEM_NAME");
                    String count = DetailList.getString("ITEM_COUNT")+ DetailList.getString("UNIT_VIEW");

                    String printStr = setPrintTxtPlus(No, productName, count);
                    thisPrinter.printText(printStr, 0, 0, 16);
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
                }, printError);
    }

    @JavascriptInterface
    public void printDataType2_3(String JSONObjectShopInfo, String JSONObjectTradeSummary, String JSONArrayTradeDetail, String DELI, String DELI2) {
        // Delivery slip with full-width count rows from the three-argument setPrintOneLine. Unlike
        // printDataType2, the unit text is not appended to the count.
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



                for (int i = 0; i < TradeDetail.length(); i++) {
                    if (i > 0) {
                        if (i % 5 == 0) {
                            // 구분선
                            drawLine();
                        }
                    }
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    if (DetailList.getInt("TAX_PRICE") == 0) {
                        No = StringUtils.leftPad("" + (i + 1), 3);
                    } else {
                        No = "*" + StringUtils.leftPad("" + (i + 1), 2);
                    }
                    String productName = DetailList.getString("ITEM_NAME");
                    String count = DetailList.getString("ITEM_COUNT");

                    // 간단 거래명세서
                    String printStr = setPrintOneLine(No, productName, count);
                    // Item and memo rows here pass 1 as the last printText argument, where
                    // printDataType2 passes 0.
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
                }, printError);
    }

    @JavascriptInterface
    public void printDataType3(String JSONObjectProductInfo, String JSONArrayTradeDetail, String TRADE_DAY, boolean exceptSubtotal) {
        // List of buyers for one product. The heading is the product's ITEM_NAME, followed by the
        // trade day passed in and the device's current time, then one row per detail with buyer,
        // count and unit price.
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

                // The time comes from the device clock when the job runs on the io thread and is
                // formatted in the default time zone.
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



                for (int i = 0; i < TradeDetail.length(); i++) {
                    JSONObject DetailList = TradeDetail.getJSONObject(i);

                    String No = "";
                    if (DetailList.getInt("TAX_PRICE") == 0) {
                        No = StringUtils.leftPad("" + (i + 1), 3);
                    } else {
                        No = "*" + StringUtils.leftPad("" + (i + 1), 2);
                    }
                    String buyerName = DetailList.getString("BUYER_NAME");
                    String count = DetailList.getString("ITEM_COUNT");
                    String unitPrice = DetailList.getString("UNIT_PRICE");

                    // The amount column is left blank by passing "", which numberFormat returns
                    // unchanged and leftPad fills with 9 spaces. This report draws no rule every
                    // five rows.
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
                }, printError);
    }

    /**
     * Wide count-only row: number, 4 spaces, the name padded to 34 bytes, then the count formatted
     * by numberFormat and right-aligned in 5, 47 bytes in all. A name over 30 bytes takes its own
     * line, and the count follows after 39 spaces (30 + 3 + 6).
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
                result = StringUtils.rightPad(" ", productNameCnt + NoCnt + 6) ;
            }else{
                String productNameResult = itemName;
                for(int i = itemName.getBytes("EUC-KR").length; i< productNameCnt + 4; i++){
                    productNameResult += " ";
                }
                result += productNameResult;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        result += StringUtils.leftPad(numberFormat(count), countCnt) + " ";
        return resultFirstLine + result + "\n";
    }

    /**
     * Row with unit price: number, 2 spaces, the name padded to 27 bytes (23 + 4), then count (5)
     * and formatted price (9), each followed by a space, 48 bytes. Names over 23 bytes wrap, and
     * the 32 spaces (23 + 3 + 6) on the next line equal the 5-byte prefix plus the 27-byte field.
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
                result = StringUtils.rightPad(" ", productNameCnt + NoCnt + 6) ;
            }else{
                String productNameResult = itemName;
                for(int i = itemName.getBytes("EUC-KR").length; i< productNameCnt + 4; i++){
                    productNameResult += " ";
                }
                result += productNameResult;
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Here the count is not passed through numberFormat, unlike in the count-only overload.
        result += StringUtils.leftPad(count, countCnt) + " ";
        result += StringUtils.leftPad(numberFormat(unitPrice), indPriceCnt) + " ";
        return resultFirstLine + result + "\n";
    }

    /* 상품별 거래내역 */
    @JavascriptInterface
    public void printDataType4(final String JSONObjectProductInfo, final String JSONObjectProductInfoSum, final String TRADE_DAY, final String TRADE_TYPE, final boolean YN_UNIT_PRICE, final boolean FONT_PLUS) {
        // Per-product report. Only rows whose SEQ_TRADE_DETAIL is "-9999" while SEQ_PRODUCT is not
        // are printed. YN_UNIT_PRICE chooses the layout with unit prices. FONT_PLUS changes the
        // last printText argument of the rows from 0 to 1.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        Observable
                .create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
                        JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);
                        JSONArray TradeDetail = new JSONArray( JSONObjectProductInfo );

                        if (TRADE_TYPE.equals("A")) {
                            thisPrinter.printText("상품별 매출 상세조회\n", 1, 0, 0);
                        } else {
                            thisPrinter.printText("상품별 매입 상세조회\n", 1, 0, 0);
                        }
                        drawLine();

                        long now = System.currentTimeMillis();
                        Date date = new Date(now);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String getTime = sdf.format(date);
                        thisPrinter.printText("출력일시 : " + getTime  + "\n", 0, 0, 0);


                        int text_size = 0;
                        if (FONT_PLUS) text_size = 1;

                        // lineNum grows only when a row is printed, so skipped rows leave no gap:
                        // the printed rows are numbered 1, 2, 3 even if they are items 2, 5 and 9
                        // of the array.
                        int lineNum = 1;
                        String No;

                        if (YN_UNIT_PRICE) {
                            thisPrinter.printText("================================================\n", 1, 0, 0);
                            thisPrinter.printText("No.        상품             수량       단가     \n", 1, 0, 0);

                            for( int i= 0; i<TradeDetail.length(); i++){
                                JSONObject DetailList = TradeDetail.getJSONObject(i); // 거래내역 리스트

                                No = StringUtils.leftPad(lineNum + "", 3);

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
                                JSONObject DetailList = TradeDetail.getJSONObject(i); // 거래내역 리스트

                                No = StringUtils.leftPad(lineNum + "", 3);

                                if (DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999") && !DetailList.getString("SEQ_PRODUCT").equals("-9999")) {
                                    thisPrinter.printText(setPrintString(No, DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT")), 0, 0, text_size);
                                    lineNum += 1;
                                    thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                                }
                            }
                        }

                        // The total line passes "   " as its number, so the label lines up with
                        // the names of the 3-wide numbered rows.
                        thisPrinter.printText(setPrintString("   ", "합계", TradeSum.getString("ITEM_COUNT")), 0, 8, text_size);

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
                }, printError);
    }

    @JavascriptInterface
    public void printProductHistoryAll(final String JSONObjectProductInfo, final String JSONObjectProductInfoSum, final String JSONObjectBuyerSummary ,final String TRADE_DAY, final String TRADE_TYPE, final String BUYER_NAME, final boolean YN_UNIT_PRICE, final boolean FONT_PLUS) {
        // History with dated rows. A row whose SEQ_TRADE_DETAIL is "-9999" prints as a subtotal in
        // the one-line layout, and any other row prints in the two-line layout with its trade
        // date. A total from the sum object follows, then an optional balance block from
        // JSONObjectBuyerSummary.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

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


                        int text_size = 0;
                        if (FONT_PLUS) text_size = 1;

                        thisPrinter.printText("================================================\n", 1, 0, 0);
                        thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);

                        for( int i= 0; i<TradeDetail.length(); i++){
                            JSONObject DetailList = TradeDetail.getJSONObject(i); // 거래내역 리스트

                            if (DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999")) {
                                // The subtotal passes " " as unit price so that column stays
                                // blank. The "   " number puts the label where item names start.
                                thisPrinter.printText(setPrintOneLine("   ", "소계", DetailList.getString("ITEM_COUNT"), " ", DetailList.getString("SUBTOTAL_PRICE")), 0, 8, text_size);
                                thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                            } else {
                                thisPrinter.printText(setPrintTwoLine(DetailList.getString("TRADE_DAY"), DetailList.getString("ITEM_NAME"), DetailList.getString("ITEM_COUNT"), DetailList.getString("UNIT_PRICE"), DetailList.getString("SUBTOTAL_PRICE")), 0, 0, text_size);
                                thisPrinter.printText("------------------------------------------------\n", 1, 0, 0);
                            }

                        }

                        // The grand total passes "" for unit price, which prints the same blank
                        // column as " ".
                        thisPrinter.printText(setPrintOneLine("   ", "합계", TradeSum.getString("ITEM_COUNT"),"", TradeSum.getString("SUBTOTAL_PRICE")), 0, 8, text_size);

                        Log.d("WTF", "JSONObjectBuyerSummary : " + JSONObjectBuyerSummary);
                        // The balance block is printed only for a non-empty summary string.
                        // TRADE_TYPE "A" selects the sales labels and anything else the purchase
                        // labels, and every value goes through numberFormat.
                        if (JSONObjectBuyerSummary != null) {
                            if (!TextUtils.isEmpty(JSONObjectBuyerSummary)) {
                                JSONObject BuyerSummary = new JSONObject(JSONObjectBuyerSummary);

                                drawLine();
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
                }, printError);
    }

    /**
     * Single-line history row that never wraps: the date and a space, buyer and item names each
     * padded to 14 bytes and followed by a space, then count (5), unit price (9) and amount (9).
     * Names over 14 bytes are kept whole and push the numbers right.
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
            for (int i = buyerName.getBytes("EUC-KR").length; i < buyerNameCnt + 4; i++) {
                buyerNameResult += " ";
            }
            result += buyerNameResult + " ";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            for (int i = itemName.getBytes("EUC-KR").length; i < ItemNameCnt + 4; i++) {
                itemNameResult += " ";
            }
            result += itemNameResult + " ";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        result += StringUtils.leftPad(count, countCnt) + " ";
        result += StringUtils.leftPad(numberFormat(indPrice), indPriceCnt) + " ";
        result += StringUtils.leftPad(numberFormat(totalPrice), totalPriceCnt);
        return resultFirstLine + result + "\n";
    }

    @JavascriptInterface
    public void printProductHistoryAll(final String JSONObjectProductInfo,
                                       final String JSONObjectProductInfoSum,
                                       final String TRADE_DAY,
                                       final String TRADE_TYPE,
                                       final String BUYER_NAME,
                                       final boolean YN_UNIT_PRICE,
                                       final boolean FONT_PLUS) {
        // Same report as the overload above, without the buyer balance block; it takes one string
        // argument fewer.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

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


                        int text_size = 0;
                        if (FONT_PLUS) text_size = 1;

                        thisPrinter.printText("================================================\n", 1, 0, 0);
                        thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);

                        for( int i= 0; i<TradeDetail.length(); i++){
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
                }, printError);
    }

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
        // History report like printProductHistoryAll with the balance block and a shop footer. The
        // footer reads TEL_1 and HANDPHONE_1 and prints the three ACCOUNT lines.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // rx 자바
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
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
                int text_size = 0;
                if (FONT_PLUS) {
                    text_size = 1;//글자크게
                }
                thisPrinter.printText("================================================\n", 1, 0, 0);
                thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);
                for (int i = 0; i < TradeDetail.length(); i++) {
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
                // TextUtils.isEmpty treats null and "" alike, so a page that sends no summary gets
                // the report without the balance block.
                if (!TextUtils.isEmpty(JSONObjectBuyerSummary)) {
                    JSONObject BuyerSummary = new JSONObject(JSONObjectBuyerSummary);
                    drawLine();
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
                }, printError);
    }

    @JavascriptInterface
    public void printProductHistoryAllBottom(final String JSONObjectShopInfo,
                                             final String JSONObjectProductInfo,
                                             final String JSONObjectProductInfoSum,
                                             final String TRADE_DAY,
                                             final String TRADE_TYPE,
                                             final String BUYER_NAME,
                                             final boolean YN_UNIT_PRICE,
                                             final boolean FONT_PLUS) {
        // Same report without the balance block. The footer follows the total line directly, with
        // no rule between them.
        if (hThread == null) {
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }
        // rx 자바
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Throwable {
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
                int text_size = 0;
                if (FONT_PLUS) {
                    text_size = 1;//글자크게
                }
                thisPrinter.printText("================================================\n", 1, 0, 0);
                thisPrinter.printText("날짜        상품        수량      단가      금액 \n", 1, 0, 0);
                for (int i = 0; i < TradeDetail.length(); i++) {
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
                }, printError);
    }

    @JavascriptInterface
    public void printProductHistoryAllSale(String JSONObjectShopInfo, String JSONObjectProductInfo, String JSONObjectProductInfoSum, String TRADE_DAY, String TRADE_TYPE, String BUYER_NAME, boolean YN_UNIT_PRICE, boolean FONT_PLUS) {
        // Per-product sales list for TRADE_DAY: subtotal rows, detail rows and a total through
        // setPrintSaleOneLine, then the shop footer. FONT_PLUS sets the last printText argument of
        // those rows to 1.
        if (this.hThread == null) {
            Toast.makeText(this.thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The cast selects ObservableOnSubscribe for the lambda. Its body may throw JSON and
        // printer exceptions because subscribe is declared to throw Throwable.
        Observable.create((ObservableOnSubscribe<Integer>) subscriber -> {

            JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
            JSONArray TradeDetail = new JSONArray(JSONObjectProductInfo);
            JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);

            this.thisPrinter.printText( (TRADE_TYPE.equals("A") ? "상품별 매출 상세조회\n" : "상품별 매입 상세조회\n"), 1, 0, 0);
            this.drawLine();

            int _size = FONT_PLUS ? 1 : 0;

            this.thisPrinter.printText("날짜 : " + TRADE_DAY + "\n", 0, 0, 0);
            this.thisPrinter.printText( "================================================\n", 1, 0, 0 );
            this.thisPrinter.printText( "상품명        거래처명        수량      단가 \n", 1, 0, 0 );
            this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);
            for (int i = 0; i < TradeDetail.length(); i++) {
                JSONObject DetailList = TradeDetail.getJSONObject(i);

                // Rows fall into three cases. SEQ_TRADE_DETAIL "-9999" with any other SEQ_PRODUCT
                // is a subtotal. Neither key at "-9999" is a detail row. A row whose SEQ_PRODUCT
                // is "-9999" is not printed at all.
                if(DetailList.getString("SEQ_TRADE_DETAIL").equals("-9999") && !DetailList.getString("SEQ_PRODUCT").equals("-9999")  ) {
                    // "소계" fills the first column, and " " as the price leaves the price column
                    // blank.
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

            // The total line puts SUBTOTAL_PRICE in the price column, which the subtotal lines
            // leave blank.
            this.thisPrinter.printText( setPrintSaleOneLine("합계", "   ", TradeSum.getString("ITEM_COUNT"), TradeSum.getString("SUBTOTAL_PRICE")), 0, 8, _size);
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
                }, printError);

    }

    @JavascriptInterface
    public void printBillIssue(String JSONObjectShopInfo, String JSONObjectProductInfo, String JSONObjectProductInfoSum, String start_day, String end_day)
    {

        // Bill list for a period: one setPrintTaxLine row per buyer with SUPPLY_PRICE, a total
        // from the sum object, then the shop footer without account lines. _size stays 0 for every
        // row.
        if (this.hThread == null) {
            Toast.makeText(this.thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        Observable.create((ObservableOnSubscribe<Integer>) subscriber -> {

            JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
            JSONArray TradeDetail = new JSONArray(JSONObjectProductInfo);
            JSONObject TradeSum = new JSONObject(JSONObjectProductInfoSum);

            this.thisPrinter.printText( "계산서 조회\n", 1, 0, 0);
            this.drawLine();

            int _size = 0;

            this.thisPrinter.printText("기간 : " + start_day + " ~ " + end_day + "\n", 0, 0, 0);
            this.thisPrinter.printText("================================================\n", 1, 0, 0 );
            this.thisPrinter.printText( "거래처명                            발행금액 \n", 1, 0, 0 );
            this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            for (int i = 0; i < TradeDetail.length(); i++) {

                JSONObject DetailList = TradeDetail.getJSONObject(i);

                // A BUYER_NAME over 27 bytes wraps onto its own line. Each row is followed by a
                // dash rule.
                this.thisPrinter.printText( setPrintTaxLine(DetailList.getString("BUYER_NAME"), DetailList.getString("SUPPLY_PRICE")), 0, 0, _size);
                this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            }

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
                }, printError);

    }

    @JavascriptInterface
    public void printDaliyTrade(String JSONObjectShopInfo, String JSONObjectDailyTradeInfo, String JSONObjectDailyTradeInfoSum, String JSONObjectBuyerSummary, String trade_type, String buyer_name, String start_day, String end_day)
    {

        // Daily list for one buyer and period: one row per day with TRADE_DAY_WEEKEND and
        // TOTAL_PRICE, the optional balance block, then the shop footer with account lines.
        if (this.hThread == null) {
            Toast.makeText(this.thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        Observable.create((ObservableOnSubscribe<Integer>) subscriber -> {

            JSONObject ShopInfo = new JSONObject(JSONObjectShopInfo);
            JSONArray TradeDetail = new JSONArray(JSONObjectDailyTradeInfo);
            // Parsed only so that a malformed sum string fails the job; none of its values are
            // printed.
            new JSONObject(JSONObjectDailyTradeInfoSum);

            this.thisPrinter.printText( "일별 거내내역\n", 1, 0, 17);
            this.drawLine();
            this.thisPrinter.printText( buyer_name + "\n", 1, 0, 17);
            this.drawLine();

            int _size = 0;

            this.thisPrinter.printText("기간 : " + start_day + " ~ " + end_day + "\n", 0, 0, 0);
            this.thisPrinter.printText("================================================\n", 1, 0, 0 );
            this.thisPrinter.printText( "거래일                            금액 \n", 1, 0, 0 );
            this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            for (int i = 0; i < TradeDetail.length(); i++) {

                JSONObject DetailList = TradeDetail.getJSONObject(i);

                // The day label uses the 27-byte field of setPrintTaxLine, and a longer label
                // wraps onto its own line.
                this.thisPrinter.printText( setPrintTaxLine(DetailList.getString("TRADE_DAY_WEEKEND"), DetailList.getString("TOTAL_PRICE")), 0, 0, _size);
                this.thisPrinter.printText( "------------------------------------------------\n", 1, 0, 0);

            }

            // Unlike printProductHistoryAll, this method draws no rule before the balance block,
            // only after it.
            if(!TextUtils.isEmpty(JSONObjectBuyerSummary)) {

                JSONObject BuyerSummary = new JSONObject(JSONObjectBuyerSummary);
                this.thisPrinter.printText( "전 잔액    " + numberFormat(BuyerSummary.getString("BEFORE_TAB")) + "\n", 0, 0, 0);

                if (trade_type.equals("A")){
                    this.thisPrinter.printText( "매출금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                    this.thisPrinter.printText( "수금금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                } else {
                    this.thisPrinter.printText( "매입금액   " + numberFormat(BuyerSummary.getString("TOTAL_PRICE")) + "\n", 0, 0, 0);
                    this.thisPrinter.printText( "지급금액   " + numberFormat(BuyerSummary.getString("AFTER_IN_OUT_PRICE")) + "\n", 0, 0, 0);
                }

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
                }, printError);

    }

    @JavascriptInterface
    public void printSalesRemain(final String JSONObjectShopInfo,final String JSONObjectDailyTradeInfo,final String JSONObjectDailyTradeInfoSum,final String tab_type){
        // Outstanding balances by buyer. tab_type "2" prints the SALES_TAB column and its total,
        // and any other value the BUY_TAB column. Each row goes through setPrintTaxLine, then the
        // shop footer is printed without account lines.
        if(hThread==null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        // The Observable is stored in a variable before subscribing; the chain behaves as if built
        // in one expression.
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
                }, printError);

    }


    @JavascriptInterface
    public void printProductHistoryRemain(final String JSONObjectShopInfo, final String JSONObjectDailyTradeInfo, final String JSONObjectDailyTradeInfoSum){
        // Stock report: one setPrintStockLine row per item, four total lines, then the shop
        // footer. Exceptions are caught inside subscribe: the alert is shown directly and onNext
        // is skipped, so the page gets no getPrintResult() call for a failed job.
        if(hThread==null){
            Toast.makeText(thisContext, "현재 프린터에 연결이 되어있지 않습니다. 설정을 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            return;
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
                    // The stock total reads STOCK_PRICE from the sum object, while each item row
                    // reads STOCK_COUNT.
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

                    // The catch covers JSON and printer errors alike, so the stream does not
                    // signal an error and the subscribe call below takes no error consumer.
                    thisContext.runOnUiThread(() -> alertMsg(e.getMessage()+""));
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
        // The cut removes whole characters from the end, so a Hangul syllable is never split.
        // Example with padCount 20 and a memo of 11 syllables (22 bytes): dropping one leaves
        // exactly 20 bytes, a pad of 0, which is passed over because the pad must be positive.
        // Dropping two leaves 18 bytes plus 2 spaces. A short memo such as "메모" (4 bytes) gets 16
        // spaces.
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
                // Reached only when even the first character alone is padCount bytes or more.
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
        // Vibrates for 50 ms and plays a click sound. The sound goes through the UI thread because
        // bridge calls arrive on a different thread.
        Vibrator vibrator=(Vibrator) thisContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        thisContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisView.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });
    }


    @JavascriptInterface
    public void alertMsg(String message){
        // Builds and shows the dialog on the calling thread; the print paths post to the UI thread
        // before calling it. Its only button dismisses it.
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
        // Same as callHaptic, with a 100 ms vibration.
        Vibrator vibrator=(Vibrator) thisContext.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        thisContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisView.playSoundEffect(SoundEffectConstants.CLICK);
            }
        });
    }


    @JavascriptInterface
    public void closeApp(){
        // Confirming finishes the hosting activity, and cancel only closes the dialog.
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
        // A constant the page can compare against; it is not read from the package info.
        return "2";
    }


    @JavascriptInterface
    public void marketUpdate(){
        // Opens the store listing through the market: scheme. startActivity throws
        // ActivityNotFoundException when no installed app handles that scheme.
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=co.kr.dorvelix.master"));
        if(thisContext!=null){
            thisContext.startActivity(intent);
        }
    }


    @JavascriptInterface
    public void googleLink(String url){
        // Opens any URL the page passes in a browsing-capable app. Clearing component and selector
        // leaves only the action, data and BROWSABLE category to choose the target. Uri.parse does
        // not validate, so a malformed url fails only when no app matches it.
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
        // Returns "" until a token has been stored under PushToken in the PUSH preferences.
        SharedPreferences prefs=thisContext.getSharedPreferences("PUSH", Context.MODE_PRIVATE);
        String value=prefs.getString("PushToken","");
        return value;
    }


    @JavascriptInterface
    public String getUUID(){
        // Creates a random UUID on first use and stores it, so later calls, and appUpdate, return
        // the same value until app data is cleared. commit writes synchronously, so the value is
        // saved before it is returned.
        SharedPreferences prefs=thisContext.getSharedPreferences("UUID", Context.MODE_PRIVATE);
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
        // Same logic and storage as getUUID, so both return one shared ID.
        SharedPreferences prefs=thisContext.getSharedPreferences("UUID", Context.MODE_PRIVATE);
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
        // Returns true when more than MIN_CLICK_INTERVAL (500 ms) has passed since the previous
        // call. The timestamp is updated even on rejected calls. After a long pause, calls at
        // 1000, 1400 and 1800 ms give true, false, false, because each 400 ms gap is measured from
        // the previous rejected call. uptimeMillis ignores wall-clock changes.
        long currentClickTime= SystemClock.uptimeMillis();
        long elapsedTime=currentClickTime-mLastClickTime;
        mLastClickTime=currentClickTime;

        if(elapsedTime<=MIN_CLICK_INTERVAL)
            return false;
        return true;
    }


    //세림 키패드
    @JavascriptInterface
    public void showSerimKeypad(String initString){
        try{
            // Opens the keypad only for calls that pass checkDoubleClick. initString must be JSON
            // that SerimKeyPadVO accepts. Any exception while parsing or building the keypad is
            // swallowed, so a bad initString shows nothing and sends no callback.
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
                                        // The keypad's result text is placed into a javascript:
                                        // URL as the argument of getKeypad, and the call is posted
                                        // to the UI thread.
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
                                    // The argument is the bare name Cancel, written without
                                    // quotes, so the page evaluates it as a script identifier.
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
        // Lists bonded devices whose name contains the same marker the discovery receiver uses,
        // joined by "|". Two matches named A and B give "A|B", and no match gives "". The order
        // follows the bonded-device set.
        BluetoothAdapter btAdapter= BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevicesList=btAdapter.getBondedDevices();
        int cnt=0;
        String pairedDeviceName="";
        for(BluetoothDevice thisPairedDevice:pairedDevicesList){
            if(thisPairedDevice.getName()!=null && thisPairedDevice.getName().indexOf("SWPrint")>-1){
                // cnt only tells the first match from later ones, so no "|" is placed before the
                // first name.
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
