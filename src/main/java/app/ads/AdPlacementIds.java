package app.ads;

/**
 * Placement IDs read by the ad code. InterstitialHelper reads interstitialPlacementId when it
 * builds the ad, so assign it before that call.
 */
public class AdPlacementIds {
    // Ad placement IDs, empty until set
    public static String interstitialPlacementId = "";
    public static String bannerPlacementId = "";
    public static String nativePlacementId = "";
}
