/*
 * Picks a splash layout from the screen size, then checks whether a mobile, Wi-Fi or WiMAX network
 * is connected. With a connection it waits one second, starts MainActivity with the incoming "url"
 * extra and finishes itself. Without one it only shows a long toast asking the user to check data
 * or Wi-Fi, and it stays on the splash screen.
 */
package co.kr.dorvelix.master.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import co.kr.dorvelix.master.R;

public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Large and extra-large screens get the tablet layout, and every other size gets the
        // mobile layout.
        if (IsTablet()) {
            setContentView(R.layout.activity_intro);
        } else {
            setContentView(R.layout.mobile_activity_intro);
        }
        boolean rtnCheckNet = isNetworkConnected(this);
        if (!rtnCheckNet) { //네트워크 없음.
            Toast.makeText(this, "네트워크 연결이 일시적으로 원활하지 않습니다. 데이터 또는 Wi-Fi 연결 상태를 확인해주세요.", Toast.LENGTH_LONG).show();
        } else {
            // A Handler built with no Looper binds to the calling thread's looper, so the Runnable
            // runs later on the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(IntroActivity.this, MainActivity.class);
                    Intent intentData = getIntent();
                    // If the extra is absent, getStringExtra gives null and MainActivity receives
                    // a null "url", which its own checks reject.
                    if (null != intentData) {
                        intent.putExtra("url", intentData.getStringExtra("url"));
                    }

                    startActivity(intent);

                    // Finishing here drops the splash from the back stack, so Back in MainActivity
                    // never returns to it.
                    finish();
                }
            }, 1000);
        }
    }

    //네트워크 연결을 체크
    public boolean isNetworkConnected(Context context) {
        // bwimax needs a default because the WiMAX info may be null; bwifi and bmobile are
        // assigned in each branch before use.
        boolean bwimax = false, bwifi, bmobile;

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo wimax = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);

        if (wimax != null) {
            bwimax = wimax.isConnected();
        }

        // The mobile info is null on a device with no mobile radio, for example a Wi-Fi-only
        // tablet; there the else branch still returns true when Wi-Fi is connected.
        if (null != networkInfo) {
            bmobile = networkInfo.isConnected(); //mobile이면 True
            bwifi = wifi != null && wifi.isConnected(); //wifi면 True

            if (bmobile || bwifi || bwimax) {
                return true;
            }
        } else {
            bwifi = wifi != null && wifi.isConnected();     //wifi면 True

            if (bwifi || bwimax) {
                return true;
            }
        }
        return false;
    }

    //Tablet
    public boolean IsTablet() {
        int rtnVal = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        // The mask keeps only the size bits, so a small or normal screen returns false.
        if (rtnVal == Configuration.SCREENLAYOUT_SIZE_XLARGE || rtnVal == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        } else {
            return false;
        }
    }
}
