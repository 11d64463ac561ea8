package app.ads;

import velvofen.prankcall.SplashActivity;

/**
 * Keeps a final reference to the SplashActivity it was built with.
 */
public class SplashActivityHolder implements d.b.e.j_2 {
    public final SplashActivity activity;

    public SplashActivityHolder(SplashActivity activity) {
        this.activity = activity;
    }

}
