/*
 * Drives PushService inside Robolectric by passing it a built RemoteMessage and then reading back
 * the notification it posts under id 9999. The test checks that notification's channel, layout,
 * tap intent, sound and vibration. The @Before step registers fake media info for the raw sound so
 * MediaPlayer can be prepared with no real file, and it keeps whichever player gets created in the
 * shared one-element array for later checks. The tests pair type "1" with MainActivity running
 * (custom view, tap reopens MainActivity) and type "2" with no activity (standard title and text,
 * tap goes to IntroActivity).
 */
package co.kr.dorvelix.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import co.kr.dorvelix.master.Activity.IntroActivity;
import co.kr.dorvelix.master.Activity.MainActivity;
import co.kr.dorvelix.master.push.PushService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The Robolectric application context, used for system services and the "PUSH" preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A one-element array because the create-listener lambda can only write into an effectively
     * final holder; it stays null until something creates a MediaPlayer.
     */
    private final MediaPlayer[] player = new MediaPlayer[1];

    @Before
    public void soundIsOnTheDevice() {
        // as the device has it: the raw sound's media info, registered where MediaPlayer's shadow looks
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://co.kr.dorvelix.master/" + R.raw.ita),
                new ShadowMediaPlayer.MediaInfo(300, 0));
        // Runs every time a MediaPlayer is constructed, so after a push player[0] is the service's
        // player.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
    }

    /**
     * Builds a fresh service through create() and calls onMessageReceived directly, as a delivered
     * FCM message would. It then returns whatever the shadow NotificationManager holds under id
     * 9999, or null if nothing was posted there.
     */
    private Notification push(String type) {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("title", "입고 알림").addData("message", "사과 3박스")
                .addData("url", "http://webapp.example/stock").addData("type", type).build());
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9999);
    }

    @Test
    public void newTokenIsKeptAndGivenToThePage() {
        // MainActivity is started first so the page bridge exists when the token arrives.
        ActivityController<MainActivity> main = AppHost.startMain();
        Robolectric.buildService(PushService.class).create().get().onNewToken("token-1");
        // The "" default makes a missing key fail the comparison instead of throwing.
        assertEquals("token-1", app.getSharedPreferences("PUSH", Context.MODE_PRIVATE).getString("PushToken", ""));
        assertEquals("token-1", AppHost.bridge(main.get()).getPushToken());
        main.pause().stop().destroy();
    }

    @Test
    public void customNotificationOpensTheRunningMainActivity() {
        ActivityController<MainActivity> main = AppHost.startMain();
        Notification n = push("1");
        // Destroying the activity before the checks is safe, because the tap intent was fixed when
        // the notification was posted.
        main.pause().stop().destroy();

        assertEquals("serim", n.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("serim"));
        // Inflates the RemoteViews into a throwaway parent so its TextViews can be read.
        View custom = n.contentView.apply(app, new FrameLayout(app));
        assertEquals("입고 알림", ((TextView) custom.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("사과 3박스", ((TextView) custom.findViewById(R.id.notification_message)).getText().toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://webapp.example/stock", tap.getStringExtra("url"));

        // The player is only playing if the media info registered in @Before matched the resource
        // Uri the service used.
        assertTrue(player[0].isPlaying());
        assertEquals(2000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void standardNotificationOpensIntroWhenMainIsNotRunning() {
        Notification n = push("2");
        assertEquals("serim", n.getChannelId());
        // Type "2" sets no custom layout, so title and text come from the standard extras.
        assertNull(n.contentView);
        assertEquals("입고 알림", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("사과 3박스", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("http://webapp.example/stock", tap.getStringExtra("url"));
    }
}
