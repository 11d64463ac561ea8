// Stand-in for the Facebook Audience Network ad SDK (not served here):
// an interstitial whose load always succeeds (posted to the main looper) and whose show shows nothing.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    protected final Context context;
    protected final String placementId;
    protected InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // The listener is read when the posted task runs, so one set after loadAd is answered.
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) {
                current.onAdLoaded(this);
            }
        });
    }

    public boolean show() {
        return false;
    }
}
