// Stand-in for the Facebook Audience Network ad SDK (not served here):
// a native ad with a media view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView adIconView,
            List<View> clickableViews) {
        registerViews(clickableViews);
    }
}
