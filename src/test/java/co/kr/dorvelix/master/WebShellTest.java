/*
 * Exercises MainActivity's WebView shell through the chrome client and download listener that the
 * activity registers. The tests cover back navigation, window.open child windows, the loading
 * indicator, the file chooser round-trip, downloads with and without the storage permission, and
 * the connectivity toast. @Before starts the activity and caches the controller, activity, WebView
 * and chrome client that every test uses, and @After tears the activity down.
 */
package co.kr.dorvelix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import co.kr.dorvelix.master.Activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class WebShellTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView webView;
    private WebChromeClient chrome;

    @Before
    public void start() {
        controller = AppHost.startMain();
        main = controller.get();
        webView = AppHost.webView(main);
        // The chrome client the activity set on its WebView, taken from the shadow so tests can
        // call its callbacks directly.
        chrome = shadowOf(webView).getWebChromeClient();
    }

    @After
    public void destroy() {
        // Each test must leave the controller in a state that pause() accepts, which is why the
        // connectivity test resumes again at its end.
        controller.pause().stop().destroy();
    }

    @Test
    public void backKeyAsksThePageToGoBack() {
        // Back is not handled natively; the activity asks the page to run appBack().
        main.onBackPressed();
        assertEquals("appBack()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void windowOpenStacksAChildAndWindowCloseRemovesIt() {
        // The transport travels in the Message as WebView's own window.open path does.
        // onCreateWindow must put the new child into it, and the test reads it back.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message resultMsg = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(chrome.onCreateWindow(webView, false, true, resultMsg));

        WebView child = transport.getWebView();
        assertNotNull(child);
        // The child is stacked as the first child view of the main WebView, and it gets the same
        // "Android" interface.
        assertSame(child, webView.getChildAt(0));
        assertNotNull(shadowOf(child).getJavascriptInterface("Android"));
        // While a child is open, back goes to the child instead of the main page.
        main.onBackPressed();
        assertEquals("appBack()", shadowOf(child).getLastEvaluatedJavascript());

        // Closing the child removes and destroys it, and back then goes to the main page again.
        // Closing the main WebView itself is what finishes the activity.
        chrome.onCloseWindow(child);
        assertEquals(0, webView.getChildCount());
        assertTrue(shadowOf(child).wasDestroyCalled());
        main.onBackPressed();
        assertEquals("appBack()", shadowOf(webView).getLastEvaluatedJavascript());
        assertFalse(main.isFinishing());

        chrome.onCloseWindow(webView);
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageProgressShowsAndHidesTheLoadingView() {
        View loading = main.findViewById(R.id.Loading);
        // Only the values 30 (shown) and 100 (hidden) are checked here.
        chrome.onProgressChanged(webView, 30);
        assertEquals(View.VISIBLE, loading.getVisibility());
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    public void fileChooserResultGoesBackToThePage() {
        // A one-slot holder so the callback lambda can record the Uri[] it receives, null
        // included.
        final Uri[][] received = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> received[0] = value;
        // Minimal params whose createIntent yields an image GET_CONTENT. The activity wraps it in
        // a chooser started with request code 2.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        assertTrue(chrome.onShowFileChooser(webView, callback, params));

        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/1");
        // receiveResult routes to onActivityResult, where the shadowed parseResult turns the
        // picked Uri into the one-element array.
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, received[0].length);
        assertEquals(picked, received[0][0]);

        // a cancelled chooser answers null, so the page's file input can be used again
        assertTrue(chrome.onShowFileChooser(webView, callback, params));
        chooser = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(received[0]);
    }

    @Test
    public void downloadWithPermissionIsEnqueued() {
        // With the permission granted up front, the download is enqueued at once and no request is
        // made.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The expected title "slip.pdf" matches the file name in the Content-Disposition header.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://webapp.example/files/slip.pdf",
                "ua", "attachment; filename=\"slip.pdf\"", "application/pdf", 10);

        DownloadManager dm = main.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(lastDownloadId());
        assertEquals("slip.pdf", shadowOf(request).getTitle().toString());
        assertEquals(Uri.parse("http://webapp.example/files/slip.pdf"), shadowOf(request).getUri());
        // The toast is shown right after enqueueing, and only its prefix is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("다운로드가 완료되었습니다."));
    }

    @Test
    public void downloadWithoutPermissionAsksAndDownloadsOnceGranted() {
        shadowOf(webView).getDownloadListener().onDownloadStart("http://webapp.example/files/a.pdf",
                "ua", "attachment; filename=\"a.pdf\"", "application/pdf", 10);
        DownloadManager dm = main.getSystemService(DownloadManager.class);
        // Without the permission nothing is enqueued; the activity instead requests it with code
        // 10000.
        assertEquals(0, shadowOf(dm).getRequestCount());
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(10000, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // A denial leaves the queue empty. A later grant enqueues the download remembered from the
        // earlier onDownloadStart, as the "a.pdf" title shows.
        main.onRequestPermissionsResult(10000, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, shadowOf(dm).getRequestCount());
        main.onRequestPermissionsResult(10000, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertEquals("a.pdf", shadowOf(shadowOf(dm).getRequest(lastDownloadId())).getTitle().toString());
    }

    @Test
    public void droppedConnectionIsToldWhileStartedOnly() {
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // A null active network reads as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the looper so the broadcast reaches the activity's receiver.
        AppHost.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("네트워크 연결이"));

        ShadowToast.reset();
        // Once stopped, the same broadcast gives no toast, so the receiver is only active between
        // start and stop.
        controller.pause().stop();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.idle();
        assertNull(ShadowToast.getLatestToast());
        // Restarts the activity so @After's pause/stop/destroy runs on a resumed activity.
        controller.start().resume();
    }

    private static long lastDownloadId() {
        // Reads ShadowDownloadManager's static "queueCounter" by reflection and uses it as the id
        // of the most recently enqueued request.
        return ReflectionHelpers.<Long>getStaticField(ShadowDownloadManager.class, "queueCounter");
    }
}
