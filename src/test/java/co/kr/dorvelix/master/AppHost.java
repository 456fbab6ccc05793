package co.kr.dorvelix.master;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import co.kr.dorvelix.master.Activity.MainActivity;
import co.kr.dorvelix.master.extendClass.Bridge;

/** Does the host's part for the tests: Firebase's provider, then MainActivity as Android starts it. */
public final class AppHost {
    private AppHost() {
    }

    public static ActivityController<MainActivity> startMain() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "co.kr.dorvelix.master.firebaseinitprovider");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static WebView webView(MainActivity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** The Bridge as the page reaches it: the interface registered on the WebView as "Android". */
    public static Bridge bridge(MainActivity activity) {
        return (Bridge) shadowOf(webView(activity)).getJavascriptInterface("Android");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
