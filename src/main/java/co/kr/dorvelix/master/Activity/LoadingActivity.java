/*
 * Shows the same size-dependent splash layout as IntroActivity for 200 ms, then finishes and
 * returns to whatever started it. It opens nothing itself and does no network check.
 */
package co.kr.dorvelix.master.Activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import co.kr.dorvelix.master.R;

public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(IsTablet()){
            setContentView(R.layout.activity_intro);
        }else{
            setContentView(R.layout.mobile_activity_intro);
        }

        startLoading();
    }

    private void startLoading() {
        Handler handler = new Handler();
        // The delay runs on the main thread's looper, and finish only closes this activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        },200);
    }

    //Tablet
    public boolean IsTablet(){
        int rtnVal = this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        if(rtnVal == Configuration.SCREENLAYOUT_SIZE_XLARGE || rtnVal == Configuration.SCREENLAYOUT_SIZE_LARGE){
            return true;
        }else{
            return false;
        }
    }
}
