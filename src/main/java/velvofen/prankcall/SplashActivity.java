package velvofen.prankcall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import app.ads.SplashActivityHolder;
import d.b.a.e_2;
import d.b.a.i_2;
import d.b.a.j_2;
import d.b.b.b_2;
import d.b.b.c_2;
import d.b.f.a;
import d.b.f.d_2;

/**
 * Launch screen: starts the ad-config request, resets the interstitial counter and opens
 * StartActivity after 3 s.
 */
public class SplashActivity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_splash);

        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        e_2.e_3 requestBuilder = new e_2.e_3<>("https://adconfig.example/ads_id/fakecall.php");
        e_2 request = new e_2<>(requestBuilder);
        SplashActivityHolder responseListener = new SplashActivityHolder(this);
        request.g = j_2.STRING;
        request.z_2 = responseListener;
        a requestQueue = a.a();
        // Queueing and submit failures are only printed, so the splash still moves on after the
        // delay.
        try {
            requestQueue.a.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Queue the request on the executor matching its priority
        try {
            // Each request takes the next number from the queue's counter before it is submitted.
            request.e = requestQueue.b.incrementAndGet();
            d.b.b.a executor;
            d_2 task;
            if (request.b == i_2.IMMEDIATE) {
                executor = ((c_2) b_2.a().a).b;
                task = new d_2(request);
            } else {
                executor = ((c_2) b_2.a().a).a;
                task = new d_2(request);
            }
            executor.submit(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every launch: count goes back to 0 so StartActivity's interstitial pacing
        // restarts, and commit stores it before StartActivity reads it.
        SharedPreferences settings1= getSharedPreferences("first_time",MODE_PRIVATE);
        SharedPreferences.Editor editor1= settings1.edit();
        editor1.putBoolean("firstTime",true);
        editor1.putInt("count",0);
        editor1.commit();

        new Handler().postDelayed(() -> {
            final Intent intent = new Intent(SplashActivity.this, StartActivity.class);
            startActivity(intent);
            // Removing the splash keeps BACK from StartActivity from returning here.
            finish();
        }, 3 * 1000L);


    }

    @Override
    public void onBackPressed()
    {
        // BACK only sends the task to the background instead of finishing the splash.
        moveTaskToBack(true);
    }
}
