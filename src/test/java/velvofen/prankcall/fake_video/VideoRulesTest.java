/*
 * Checks two rules the video screens share. Every fourth screen creation, counted across screen
 * types, shows an interstitial and resets the stored count to one. The ten-second button starts no
 * service before its delay. Before each test a caller is stored and InterstitialHelper's static
 * fields are cleared, so each test starts with no ad.
 */
package velvofen.prankcall.fake_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static velvofen.prankcall.fake_video.VideoTests.app;
import static velvofen.prankcall.fake_video.VideoTests.idle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ads.InterstitialHelper;

/** The rules the video screens rest on: the shared interstitial pacing and a delay's length. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest {

    @Before
    public void storedCaller() {
        VideoTests.profile("Kate", "1-952-177-007", "vid1");
        // Nulling the static ad and dialog makes the first assertNull below mean that no ad came
        // from this test's own creations.
        VideoTests.resetInterstitial();
    }

    @Test
    public void fourthScreenCreationAcrossScreensShowsInterstitialAndStoresOne() {
        Robolectric.buildActivity(ListViewActivity.class).setup();
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(HelpActivity.class).setup();
        assertNull(InterstitialHelper.interstitialAd);
        assertEquals(3, VideoTests.countStored());

        // This is the fourth creation in a row, of any of these screens, so the ad is expected now
        // and the count goes back to 1.
        Robolectric.buildActivity(ListViewActivity.class).setup();
        assertNotNull(InterstitialHelper.interstitialAd);
        assertEquals(1, VideoTests.countStored());
    }

    @Test
    public void tenSecondButtonStartsNothingAtNineSeconds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        activity.button10sec.performClick();
        idle();
        // The receiver's Timer was scheduled during that idle; it runs in real time.
        Thread.sleep(9000);
        idle();
        // At nine seconds the ten-second delay has not passed, so nothing may have started;
        // awaitService then allows up to three more seconds for the service to appear.
        assertNull(shadowOf(app()).getNextStartedService());
        assertNotNull(VideoTests.awaitService(3000));
    }
}
