package velvofen.prankcall;

import app.ads.InterstitialHelper;

/**
 * Run on the way out of the app: lets go of the static state InterstitialHelper keeps.
 */
public class ExitHelper {

    public static void onExit() {
        InterstitialHelper.interstitialAd = null;
        InterstitialHelper.loadingDialog = null;
    }
}
