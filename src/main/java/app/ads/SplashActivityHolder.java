package app.ads;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import velvofen.prankcall.SplashActivity;

/**
 * Keeps a final reference to the SplashActivity it was built with, and takes the ad-config
 * response: a JSON object keyed by AdPlacementIds' field names.
 */
public class SplashActivityHolder implements StringRequestListener {
    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject ids = new JSONObject(response);
            // A key that is absent leaves its placement id as it was.
            AdPlacementIds.interstitialPlacementId = ids.optString("interstitialPlacementId", AdPlacementIds.interstitialPlacementId);
            AdPlacementIds.bannerPlacementId = ids.optString("bannerPlacementId", AdPlacementIds.bannerPlacementId);
            AdPlacementIds.nativePlacementId = ids.optString("nativePlacementId", AdPlacementIds.nativePlacementId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError anError) {
        // The placement ids keep their values.
    }
}
