// Stand-in for the Facebook Audience Network ad SDK (not served here):
// a native banner ad (icon, no media view).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View adView, AdIconView adIconView, List<View> clickableViews) {
        registerViews(clickableViews);
    }
}
