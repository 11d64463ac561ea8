package velvofen.prankcall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import com.androidnetworking.AndroidNetworking;

import app.ads.SplashActivityHolder;

/**
 * Launch screen: starts the ad-config request, resets the interstitial counter and opens
 * StartActivity after 3 s.
 */
public class SplashActivity extends Activity {

    // Holds the delayed start, so that onDestroy can take it back.
    public final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_splash);

        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        SplashActivityHolder responseListener = new SplashActivityHolder(this);
        // The response arrives later on the main thread; the splash moves on after the delay
        // whatever it brings.
        AndroidNetworking.get("https://adconfig.example/ads_id/fakecall.php").build().getAsString(responseListener);
        // Runs on every launch: count goes back to 0 so StartActivity's interstitial pacing
        // restarts, and commit stores it before StartActivity reads it.
        SharedPreferences settings= getSharedPreferences("first_time",MODE_PRIVATE);
        SharedPreferences.Editor editor= settings.edit();
        editor.putBoolean("firstTime",true);
        editor.putInt("count",0);
        editor.commit();

        handler.postDelayed(() -> {
            final Intent intent = new Intent(SplashActivity.this, StartActivity.class);
            startActivity(intent);
            // Removing the splash keeps BACK from StartActivity from returning here.
            finish();
        }, 3 * 1000L);


    }

    @Override
    public void onDestroy() {
        // A splash destroyed before its 3 s, when rotated say, leaves the start to its new instance.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        // BACK only sends the task to the background instead of finishing the splash.
        moveTaskToBack(true);
    }
}
