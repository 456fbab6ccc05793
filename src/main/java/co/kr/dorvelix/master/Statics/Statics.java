package co.kr.dorvelix.master.Statics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import co.kr.dorvelix.master.Bus.BusClasses;
import co.kr.dorvelix.master.Bus.WebViewBus;
import co.kr.dorvelix.master.extendClass.Bridge;

public class Statics {

    /**
     * Sets up a WebView of the app: JavaScript, the Bridge as "Android", and the clients that hand
     * window, file chooser and loading events to MainActivity through the bus (on the main thread,
     * where the WebView calls its clients).
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static WebView initializeWebView(final AppCompatActivity activity, WebView webView, final DownloadListener downloadListener) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.addJavascriptInterface(new Bridge(activity, webView), "Android");
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView child = initializeWebView(activity, new WebView(activity), downloadListener);
                WebViewBus.getInstance().post(new BusClasses.AddWebView(child, resultMsg));
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                WebViewBus.getInstance().post(new BusClasses.CloseWebView(window));
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                WebViewBus.getInstance().post(new BusClasses.filePathTransffer(filePathCallback));
                Intent intent = fileChooserParams.createIntent();
                activity.startActivityForResult(Intent.createChooser(intent, null), 2);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    WebViewBus.getInstance().post(new BusClasses.OpenLoadingView());
                } else {
                    WebViewBus.getInstance().post(new BusClasses.CloseLoadingView());
                }
            }
        });
        return webView;
    }
}
