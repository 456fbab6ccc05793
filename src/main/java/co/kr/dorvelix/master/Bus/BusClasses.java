/*
 * Simple holder classes that each keep what their constructor receives and hand it back through
 * getters; none of them copies or checks its input. The two loading-view classes have no fields,
 * so an instance carries nothing but its type.
 */
package co.kr.dorvelix.master.Bus;

import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class BusClasses {

    //WebView 추가요청
    public static class AddWebView {
        WebView thisWebView;
        /**
         * Stays null when the WebView-only constructor is used, so getThisTransport can return
         * null; likewise thisWebView stays null after the Message-only constructor.
         */
        Message thisTransport = null;

        public AddWebView(Message addTransport) {
            this.thisTransport = addTransport;
        }

        public AddWebView(WebView addView) {
            this.thisWebView = addView;
        }

        public AddWebView(WebView addView, Message addTransport) {
            this.thisWebView = addView;
            this.thisTransport = addTransport;
        }

        public WebView getThisWebView() {
            return thisWebView;
        }

        public Message getThisTransport() {
            return thisTransport;
        }

    }

    //WebView 제거를 요청
    public static class CloseWebView {
        WebView thisWebView;

        public CloseWebView(WebView addView) {
            this.thisWebView = addView;
        }

        public WebView getThisWebView() {
            return thisWebView;
        }
    }

    //파일업로드시
    public static class filePathTransffer {
        ValueCallback<Uri[]> thisObject;

        public filePathTransffer(ValueCallback<Uri[]> objects) {
            this.thisObject = objects;
        }

        public ValueCallback<Uri[]> getThisObject() {
            return thisObject;
        }
    }

    // UI (? or Progressbar) Open
    public static class OpenLoadingView {
    }

    // UI (? or Progressbar) Close
    public static class CloseLoadingView {
    }
}
