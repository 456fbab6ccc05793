/*
 * Runs the app's real start path: it creates the Firebase provider, resolves the launcher intent,
 * builds that activity and idles the main looper for one second so its delayed hand-off can fire.
 * It then builds whichever activity was started and prints its WebView's loaded URL, its
 * JavaScript interfaces and whether the loading view shows. Nothing is asserted, and the result is
 * only the printed text.
 */
package co.kr.dorvelix.master;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The start (README: its start command): does only what Android, the host, does to start the app,
 * then prints what the app shows. Not one of the tests; surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Turns an Intent's component class name into an activity class by reflection. An Intent with
     * no component throws here. The cast is unchecked because Class.forName returns Class<?>.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void start() throws Exception {
        // at process start Android creates the manifest's providers
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "co.kr.dorvelix.master.firebaseinitprovider");

        // The launcher intent comes from the manifest entry carrying MAIN/LAUNCHER, so the first
        // activity is whatever the manifest declares.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity intro = Robolectric.buildActivity(activityOf(launcher), launcher).setup().get();
        System.out.println("started " + intro.getClass().getSimpleName());
        // Advances the paused main looper's clock by one second, which runs work posted up to that
        // delay. If the first activity waits longer, nothing has been started yet and next is
        // null.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Intent next = shadowOf(intro).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(activityOf(next), next).setup().get();
        WebView webView = main.findViewById(R.id.webView);
        // The shadow keeps added interfaces in the private field "javascriptInterfaces", a map
        // from JS name to object, which is read here by reflection.
        Map<String, Object> interfaces = ReflectionHelpers.getField(shadowOf(webView), "javascriptInterfaces");
        System.out.println("started " + main.getClass().getSimpleName());
        System.out.println("WebView loaded " + shadowOf(webView).getLastLoadedUrl());
        for (Map.Entry<String, Object> e : interfaces.entrySet()) {
            System.out.println("JavaScript interface " + e.getKey() + ": " + e.getValue().getClass().getName());
        }
        System.out.println("loading view " + (main.findViewById(R.id.Loading).getVisibility() == View.VISIBLE ? "shows" : "hidden"));
    }
}
