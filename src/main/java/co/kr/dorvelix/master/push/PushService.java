/*
 * Turns Firebase Cloud Messaging data messages into system notifications whose tap opens the app
 * with the message's url. onMessageReceived reads title, message, url and type from the data map
 * and picks the activity to open. On Android O and later it then registers a channel, plays a
 * bundled sound and vibrates before posting. Only type "1" gets the custom RemoteViews layout.
 * Every notification uses the same id, so a newer push replaces the one on screen. onNewToken
 * keeps the latest registration token in the "PUSH" preferences under "PushToken".
 */
package co.kr.dorvelix.master.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import co.kr.dorvelix.master.Activity.IntroActivity;
import co.kr.dorvelix.master.Activity.MainActivity;
import co.kr.dorvelix.master.BuildConfig;
import co.kr.dorvelix.master.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Values come from the data payload, and get returns null for an absent key, so a missing
        // field reaches the notification text or the "url" extra as null.
        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");
        String url = remoteMessage.getData().get("url");//푸쉬에서 전달받은 URL
        String type = remoteMessage.getData().get("type");

        // Payload logging happens only in debug builds.
        if (BuildConfig.DEBUG) {
            Log.e("RA", " title : " + title);
            Log.e("RA", " message : " + message);
            Log.e("RA", " url : " + url);
        }

        // When the static MainActivity.isMainActivity flag is true, the tap goes straight to
        // MainActivity; otherwise it goes to IntroActivity. Both carry the push url as the "url"
        // extra.
        Intent intent;
        //앱 열기
        if(MainActivity.isMainActivity){
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("url", url);
        }
        else {
            intent = new Intent(this, IntroActivity.class);
            intent.putExtra("url", url);
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this intent and
        // overwrites its extras, so the url from the latest push is the one delivered on tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification channels exist only from API 26, so older devices take the else branch,
        // which never touches NotificationChannel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel = "serim";
            String channel_nm = "serim_channel";

            NotificationManager notichannel = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channelMessage = new NotificationChannel(channel, channel_nm,
                    NotificationManager.IMPORTANCE_LOW);
            channelMessage.setDescription("serim_channel");
            channelMessage.enableLights(true);
            channelMessage.enableVibration(true);
            channelMessage.setShowBadge(false);
            channelMessage.setVibrationPattern(new long[]{1000, 1000});

            // Creating a channel whose id already exists keeps its original settings apart from
            // name and description, so repeating this on every message leaves the channel
            // unchanged.
            notichannel.createNotificationChannel(channelMessage);

            //푸시 bell Sound 재생
            startMediaPlay();
            //start vibrate
            startVibrate();

            // Comparing from the literal keeps a null type from throwing; null or any value other
            // than "1" gets the standard layout.
            if ("1".equals(type)) {
                // The custom view fills the notification_title and notification_message views of
                // notification_view with the pushed title and message.
                RemoteViews custom_layout = new RemoteViews(getPackageName(), R.layout.notification_view);
                custom_layout.setTextViewText(R.id.notification_title, title);
                custom_layout.setTextViewText(R.id.notification_message, message);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                        .setSmallIcon(R.drawable.playstore_icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setChannelId(channel)

                        // 여기서 커스텀 레이아웃을 적용하면 타이틀이나 버튼을 추가 및 삭제등 자유롭게 커스텀이 가능하다
                        .setCustomContentView(custom_layout)

                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[2000])
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // The fixed id 9999 means each new push replaces the previous notification rather
                // than stacking.
                notificationManager.notify(9999, notificationBuilder.build());
            }
            else {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channel)
                        .setSmallIcon(R.drawable.playstore_icon)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setChannelId(channel)

                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[2000])
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);


                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(9999, notificationBuilder.build());

            }
        }
        else
        {
            // Below API 26 there is no channel, and the sound and vibration helpers are not
            // called; any sound or vibration comes from the notification defaults.
            if ("1".equals(type)) {
                RemoteViews custom_layout = new RemoteViews(getPackageName(), R.layout.notification_view);
                custom_layout.setTextViewText(R.id.notification_title, title);
                custom_layout.setTextViewText(R.id.notification_message, message);

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                        .setSmallIcon(R.drawable.ic_launcher_background)
                        .setContentTitle(title)
                        .setContentText(message)

                        .setAutoCancel(true)

                        // 여기서 커스텀 레이아웃을 적용하면 타이틀이나 버튼을 추가 및 삭제등 자유롭게 커스텀이 가능하다
                        .setCustomContentView(custom_layout)

                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[2000])
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(9999, notificationBuilder.build());
            }
            else {
                RemoteViews custom_layout = new RemoteViews(getPackageName(), R.layout.notification_view);
                custom_layout.setTextViewText(R.id.notification_title, title);
                custom_layout.setTextViewText(R.id.notification_message, message);

                // Same as the type "1" branch except that no custom content view is set on the
                // builder.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "")
                        .setSmallIcon(R.drawable.ic_launcher_background)
                        .setContentTitle(title)
                        .setContentText(message)

                        .setAutoCancel(true)

                        .setContentIntent(pendingIntent)
                        .setVibrate(new long[2000])
                        .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.notify(9999, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onNewToken(String s) {
        // The token is stored in private preferences named "PUSH".
        SharedPreferences prf = getBaseContext().getSharedPreferences("PUSH", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prf.edit();
        editor.putString("PushToken", s);
        // commit writes to disk synchronously, so the token is saved before the superclass call
        // runs.
        editor.commit();

        super.onNewToken(s);
    }



    //푸시 bell Sound 재생
    private void startMediaPlay(){
        // Plays the bundled raw sound ita once. The completion listener releases each player after
        // playback, so a new player is created per message.
        MediaPlayer media = MediaPlayer.create(this, R.raw.ita);
        media.setOnCompletionListener(MediaPlayer::release);
        media.start();
    }

    // 진동 발생
    private void startVibrate(){
        Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        // One continuous vibration of 2000 milliseconds.
        vibrator.vibrate(2000);
    }

    /**
     * Looks up a raw resource id by name in the app's own package through getIdentifier, and logs
     * the id before returning it.
     */
    private int getRawResIdByName(String resName)
    {
        String pkgName = getPackageName();
        // Return 0 if not found.
        int resID = getResources().getIdentifier(resName, "raw", pkgName);
        Log.e("RA", " resID : " + resID);
        return resID;
    }
}
