package co.kr.dorvelix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import co.kr.dorvelix.master.Activity.IntroActivity;
import co.kr.dorvelix.master.Activity.LoadingActivity;
import co.kr.dorvelix.master.Activity.MainActivity;
import co.kr.dorvelix.master.databinding.ActivityMainBinding;
import co.kr.dorvelix.master.databinding.MobileActivityIntroBinding;
import co.kr.dorvelix.master.databinding.PopupPrintselectorBinding;
import co.kr.dorvelix.master.extendClass.Bridge;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static int splashImageWidth(android.app.Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        FrameLayout root = (FrameLayout) content.getChildAt(0);
        return ((ImageView) root.getChildAt(0)).getLayoutParams().width;
    }

    @Test
    public void introHandsOverToMainWithTheUrlAfterOneSecond() {
        Intent launch = new Intent(Intent.ACTION_MAIN).putExtra("url", "http://webapp.example/push");
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class, launch).setup();
        float density = intro.get().getResources().getDisplayMetrics().density;
        assertEquals(Math.round(120 * density), splashImageWidth(intro.get()));
        assertNull(shadowOf(intro.get()).getNextStartedActivity());

        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        Intent next = shadowOf(intro.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://webapp.example/push", next.getStringExtra("url"));
        assertTrue(intro.get().isFinishing());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void introShowsTheTabletSplash() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        float density = intro.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(240 * density), splashImageWidth(intro));
    }

    @Test
    public void introWithoutNetworkToastsAndStartsNothing() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("네트워크 연결이"));
        assertNull(shadowOf(intro.get()).getNextStartedActivity());
        assertTrue(!intro.get().isFinishing());
    }

    @Test
    public void loadingShowsTheSplashAndFinishesAfter200ms() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull(((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(!loading.isFinishing());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(loading.isFinishing());
    }

    @Test
    public void mainSetsUpTheWebShellAndLoadsTheBaseUrl() {
        ActivityController<MainActivity> controller = AppHost.startMain();
        MainActivity main = controller.get();
        WebView webView = AppHost.webView(main);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadow.getJavascriptInterface("Android") instanceof Bridge);
        assertNotNull(shadow.getWebChromeClient());
        assertNotNull(shadow.getDownloadListener());
        assertTrue(android.webkit.CookieManager.getInstance().acceptCookie());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertTrue(shadow.wasClearCacheCalled());
        assertEquals("http://webapp.example/", shadow.getLastLoadedUrl());
        assertTrue(MainActivity.isMainActivity);
        controller.pause().stop().destroy();
    }

    @Test
    public void mainLoadsTheUrlItIsGivenOnCreateAndOnNewIntent() {
        Robolectric.setupContentProvider(com.google.firebase.provider.FirebaseInitProvider.class, "co.kr.dorvelix.master.firebaseinitprovider");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "http://webapp.example/a");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start).setup();
        assertEquals("http://webapp.example/a", shadowOf(AppHost.webView(main.get())).getLastLoadedUrl());

        main.newIntent(new Intent().putExtra("url", "http://webapp.example/b"));
        assertEquals("http://webapp.example/b", shadowOf(AppHost.webView(main.get())).getLastLoadedUrl());
        main.newIntent(new Intent().putExtra("url", "not a url"));
        assertEquals("http://webapp.example/b", shadowOf(AppHost.webView(main.get())).getLastLoadedUrl());
        main.pause().stop().destroy();
    }

    @Test
    public void generatedBindingsInflateAndBindTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        ActivityMainBinding main = ActivityMainBinding.inflate(inflater);
        assertNotNull(main.webView);
        assertEquals(View.GONE, main.Loading.getVisibility());

        PopupPrintselectorBinding popup = PopupPrintselectorBinding.inflate(inflater);
        assertSame(popup.buttonWifi2, popup.radioGroup.findViewById(R.id.buttonWifi2));
        assertNotNull(popup.editWifi3);
        assertSame(popup.editWifi1, PopupPrintselectorBinding.bind(popup.getRoot()).editWifi1);

        MobileActivityIntroBinding intro = MobileActivityIntroBinding.inflate(inflater);
        assertNotNull(intro.getRoot());
        assertSame(intro.getRoot(), MobileActivityIntroBinding.bind(intro.getRoot()).getRoot());
    }
}
