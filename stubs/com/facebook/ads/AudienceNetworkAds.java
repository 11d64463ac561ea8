// Stand-in for the Facebook Audience Network ad SDK (not served here):
// SDK start-up; nothing to initialize, and the app never runs in an ads process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
