/*
 * Hosts the web content in a stack of WebViews. The root view comes from the layout, and pop-up
 * views arrive over the Otto WebViewBus; each pop-up is nested in the current view and tracked on
 * childView, so closing it restores the view below. At start the activity records a push "url"
 * extra, requests a Firebase token and configures the root view through Statics.initializeWebView,
 * then loads either the push URL or the base URL. Downloads go to DownloadManager and wait for
 * storage permission if needed. File-chooser callbacks come over the bus and are answered in
 * onActivityResult.
 */
package co.kr.dorvelix.master.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import co.kr.dorvelix.master.Bus.BusClasses;
import co.kr.dorvelix.master.Bus.WebViewBus;
import co.kr.dorvelix.master.R;
import co.kr.dorvelix.master.Statics.DownloadStruct;
import co.kr.dorvelix.master.Statics.Statics;
import co.kr.dorvelix.master.Utils.NetworkChangeListener;
import co.kr.dorvelix.master.databinding.ActivityMainBinding;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.squareup.otto.Subscribe;

import java.util.Stack;

public class MainActivity extends AppCompatActivity {
    /**
     * Set true in onCreate and false in onDestroy, so other classes can tell whether an instance
     * is alive.
     */
    public static boolean isMainActivity;

    private static final String MOBILE_BASE_URL = "http://webapp.example/";

    /**
     * Taken from the launch intent and may become null when the extra is missing. onNewIntent
     * clears it when a newer push arrives.
     */
    private String pushUrl = "";

    ActivityMainBinding binding;
    /**
     * Registered in onStart and unregistered in onStop, so it only hears connectivity changes
     * while the activity is visible.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();

    /**
     * CurrentWebView is always the top pop-up, or the root when none is open. It loads push URLs
     * and receives back presses. childView holds the views beneath it.
     */
    private WebView CurrentWebView;
    private Stack<WebView> childView;

    /**
     * Holds the page's pending file-input callback until onActivityResult answers it.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;
    /**
     * Holds a download request while the storage permission prompt is open;
     * onRequestPermissionsResult replays it on grant.
     */
    private DownloadStruct download;

    public DownloadListener downloadListener = new DownloadListener() {
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {

            // Below Marshmallow, hasPermission is always true, so the permission branch is only
            // reached on API 23 and later.
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                doDownload(url, contentDisposition, mimetype);
            } else{
                //마시멜로
                download = new DownloadStruct(url, userAgent, contentDisposition, mimetype, contentLength);
                // Request code 10000 must match the check in onRequestPermissionsResult, or the
                // parked download is never started.
                requestPermissionsSafely(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10000);
            }
        }
    };

    /**
     * 권한 체크
     */
    public boolean hasPermission(String permission) {
        // The version test comes first, so checkSelfPermission is never called below API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 권한 요청
     */
    public void requestPermissionsSafely(String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Called after a permission grant; null means no download was parked, and then nothing
     * happens.
     */
    private void doDownload(DownloadStruct download){
        if(null != download) {
            doDownload(download.url, download.contentDisposition, download.mimetype);
        }
    }
    /**
     * 다운로드 처리
     */
    private void doDownload(String url, String contentDisposition, String mimetype){
        // The file name is guessed three times from the same inputs, so the title, the file saved
        // in the public Downloads directory and the log all use one name.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDescription("다운로드 중입니다.");
        request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));

        DownloadManager dm = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        // enqueue returns at once; the system download service does the transfer and shows its own
        // notification.
        dm.enqueue(request);
        Log.d("downtest", URLUtil.guessFileName(url, contentDisposition, mimetype));

        Toast.makeText(this, "다운로드가 완료되었습니다. \n 앱삭제후 재설치 해주세요.", Toast.LENGTH_LONG).show();
    }

    // CookieSyncManager is only used below API 21
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate calls createInstance only below Lollipop, so this call needs the same guard;
        // getInstance without createInstance throws IllegalStateException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.getInstance().startSync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isMainActivity = true;

        // The null check on pushUrl itself happens later, before it is loaded.
        if (getIntent() != null){
            pushUrl = getIntent().getStringExtra("url");
        }

        // The token request is asynchronous, so the token read a few lines below is the one stored
        // by an earlier success, or empty on a first run.
        saveToken();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        //Otto Bus Controll Init
        WebViewBus.getInstance().register(this);
        childView = new Stack<WebView>();

        //Push token
        SharedPreferences pref = getSharedPreferences("PUSH", Activity.MODE_PRIVATE);
        String pushToken = pref.getString("PushToken", "");
        Log.d("WTF", " PushToken : " + (pushToken.isEmpty() ? "none" : "present"));

        CookieManager cookieManager = CookieManager.getInstance();

        // Must run before onResume, which calls getInstance below Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) CookieSyncManager.createInstance(this);

        cookieManager.setAcceptCookie(true);

        //====초기 웹뷰 설정 =======
        CurrentWebView = Statics.initializeWebView(this, binding.webView, downloadListener);

        // Only a non-null, non-empty http or https URL is loaded. In that case this branch skips
        // the custom client, the portrait lock and the cache clear.
        if(null != pushUrl && pushUrl.length() > 0 && !"".equals(pushUrl) && URLUtil.isNetworkUrl(pushUrl)){
            CurrentWebView.loadUrl(pushUrl);
        } else {
            CurrentWebView.setWebViewClient(new WebViewClient(){
                // The flag is true from onPageStarted to onPageFinished, so navigations during a
                // load go to the WebView's default handling.
                Boolean flag = false;
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.wtf("WTF","(WEBVIEW)onPageStarted : " + url);
                    super.onPageStarted(view, url, favicon);

                    flag = true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Log.wtf("WTF","(WEBVIEW)onPageFinished");
                    flag = false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Hit-test type 0 means nothing was touched. A positive type, such as a tapped
                    // link, makes the code load the URL itself and return true. A navigation with
                    // no touch returns false and the WebView loads it normally.
                    int type = view.getHitTestResult().getType();
                    Log.wtf("WTF","(WEBVIEW)shouldOverrideUrlLoading : " + url);
                    Log.wtf("WTF","    - getURLLoding Type:"+type);

                    if(flag == false) {
                        if(type > 0) {
                            Log.wtf("WTF","    - startLoading...:loadUrl called");
                            view.loadUrl(url);
                            return true;
                        } else {
                            Log.wtf("WTF","     - startLoading...:loadUrl pass!!");
                            return false;
                        }
                    } else {
                        Log.wtf("WTF","    - under Loading... (SKIP...) ");
                        return false;
                    }
                }

                @SuppressLint("WrongConstant")
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    Log.wtf("WTF"," " + android.os.Build.VERSION.SDK_INT);
                    Log.wtf("WTF","  23");

                    // Every error code takes the default branch: it logs, then asks for location
                    // and then vibration permissions if either is not granted, both under request
                    // code 100.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int errorCode = error.getErrorCode();
                        Log.wtf("WTF", " errorCode " + errorCode);
                        switch (errorCode) {
                            default: {
                                Log.wtf("WTF", "(WEBVIEW)onReceivedError : " + errorCode);

                                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 100);
                                }

                                if (checkSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
                                    requestPermissions(new String[]{Manifest.permission.VIBRATE}, 100);
                                }
                            }
                        }
                    }
                }
            });

            //세로모드 고정
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // 캐시 초기화
            CurrentWebView.clearCache(true);

            // The base path locks portrait and clears the cache, including disk files, before
            // loading the base URL.
            CurrentWebView.loadUrl(MOBILE_BASE_URL);
        }
    }

    //Tablet 세팅 분기.
    public boolean IsTablet(){
        TelephonyManager TelManager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        TelManager.getPhoneType();

        // Only the screen-size bits decide the result; large and extra-large count as tablet.
        int rtnVal = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if(rtnVal == Configuration.SCREENLAYOUT_SIZE_XLARGE
                || rtnVal == Configuration.SCREENLAYOUT_SIZE_LARGE){
            return true;
        }else{
            return false;
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
        // activity.
        WebViewBus.getInstance().unregister(this);
        isMainActivity = false;

        super.onDestroy();
    }

    /**
     * Drops every nested pop-up and resets the stack so it holds only the root view, which becomes
     * current again.
     */
    private void closeChildView() {
        binding.webView.removeAllViews();
        childView.clear();

        childView.push(binding.webView);
        CurrentWebView = binding.webView;
    }

    @Subscribe
    public void CloseLoadingView(BusClasses.CloseLoadingView thisEvent) {
        binding.Loading.setVisibility(View.GONE);
    }
    @Subscribe
    public void OpenLoadingView(BusClasses.OpenLoadingView thisEvent) {
        binding.Loading.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void getfilePathCallbackLollipop(BusClasses.filePathTransffer thisEvent) {
        // Overwrites any earlier callback; only the latest one is answered in onActivityResult.
        filePathCallbackLollipop = thisEvent.getThisObject();
    }

    @Subscribe
    public void AddChildView(BusClasses.AddWebView thisEvent) {
        Log.d("WTF","AddChildView");

        // The parent is pushed before the child is nested inside it and made current. This order
        // lets CloseChildView find the parent with peek.
        CurrentWebView.scrollTo(0,0);
        childView.push(CurrentWebView);
        CurrentWebView.addView(thisEvent.getThisWebView());
        CurrentWebView = thisEvent.getThisWebView();

        // The message object is a WebView.WebViewTransport. Setting the new view and sending the
        // message back tells WebView which view hosts the opened window.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) thisEvent.getThisTransport().obj;
        transport.setWebView(CurrentWebView);

        thisEvent.getThisTransport().sendToTarget();
    }

    @Subscribe
    public void CloseChildView(final BusClasses.CloseWebView thisEvent) {
        // Example: the stack holds [root] and the current view is pop-up A. Closing A removes it
        // from root, destroys it and pops root as current, which leaves the stack empty. Closing
        // the root view finishes the activity instead.
        if(thisEvent.getThisWebView() != binding.webView){
            // The child was added to the view below it on the stack, which may itself be a pop-up.
            childView.peek().removeView(thisEvent.getThisWebView());
            thisEvent.getThisWebView().destroy();

            CurrentWebView = childView.pop();

            Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.right_out);
            animation.setStartOffset(0);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            thisEvent.getThisWebView().startAnimation(animation);
        } else {
            // After finish, closeChildView resets the stack to the root view.
            finish();
            closeChildView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled, and only when its first result is granted. On a
        // denial the parked download is not started.
        if (requestCode == 10000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doDownload(download);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, parseResult turns the result Intent into a Uri array. Either way the
        // callback is answered once and then cleared, so a later result cannot reuse it.
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                if (filePathCallbackLollipop == null) return;
                filePathCallbackLollipop.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                filePathCallbackLollipop = null;
            } else {
                if (filePathCallbackLollipop == null) return;
                // A cancelled chooser answers null, so the page's file input can be used again.
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //push Token Create
    private void saveToken(){
        // Runs asynchronously; on success the token is written under "PushToken" in the private
        // "PUSH" preferences, and a failure writes nothing.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener( new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String newToken = instanceIdResult.getToken();
                        Log.d("WTF","OnSuccessListener : token received");

                        SharedPreferences pref = getBaseContext().getSharedPreferences("PUSH", Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();

                        editor.putString("PushToken", newToken);
                        // commit writes synchronously and returns only after the value is stored.
                        editor.commit();
                    }});
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if(null != intent){

            // This local variable shadows the field. The field is only cleared, and the new URL
            // loads in the current view, which may be a pop-up.
            String pushUrl = intent.getStringExtra("url");

            if(null != pushUrl && pushUrl.length() > 0 && !"".equals(pushUrl) && URLUtil.isNetworkUrl(pushUrl)){
                if(!"".equals(this.pushUrl)){
                    this.pushUrl = "";
                }
                CurrentWebView.loadUrl(pushUrl);
            }

        }

        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the activity directly; the page's appBack() script decides. If the
        // page defines no such function, the press does nothing.
        CurrentWebView.evaluateJavascript("appBack()", null);
    }

    @Override
    protected void onStart() {
        // Registration here must stay paired with the unregister in onStop, since unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkChangeListener,filter);
        super.onStart();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
