// Stand-in for the Facebook Audience Network ad SDK (not served here):
// SDK settings; test devices are accepted and ignored.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
