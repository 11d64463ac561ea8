/*
 * Help screen that loads a native banner ad handled by HelpActivityAdListener. It also counts its
 * openings in the first_time preferences and shows an interstitial on some of them.
 */
package velvofen.prankcall.fake_video;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;

import app.ads.InterstitialHelper;
import app.ads.AdPlacementIds;
import app.ads2.HelpActivityAdListener;

import velvofen.prankcall.R;

public class HelpActivity extends AppCompatActivity {

    public NativeBannerAd bannerAd;
    public NativeAdLayout adLayout;
    public LinearLayout adContainer;

    public void backpress(View view){
       getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_help);
        bannerAd = new NativeBannerAd(this, AdPlacementIds.bannerPlacementId);
        bannerAd.setAdListener(new HelpActivityAdListener(this));
        bannerAd.loadAd();

        SharedPreferences settings = getSharedPreferences("first_time", MODE_PRIVATE);

        // The count key is shared with ListingActivity and ListViewActivity. Stored values run 1,
        // 2, 3; reading 3 shows the interstitial and resets the count to 0, and the write below
        // then stores 1. From a fresh install the ad therefore comes on the fourth counted
        // opening, and on every third one after that.
        int count = settings.getInt("count", 0); //0 is default

        if (count == 3) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("count", 0);
            editor.commit();

            InterstitialHelper.showInterstitialAd(this);
            count = 0;
        }

        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("count", count + 1);
        editor.commit();

    }
}
