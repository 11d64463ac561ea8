/*
 * Robolectric test that the help screen places its native banner ad view in the banner container
 * once the main looper is idle, and that its Back button finishes the activity.
 */
package velvofen.prankcall.fake_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velvofen.prankcall.R;

/** The help screen. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreenTest {

    @Test
    public void opensWithBannerAndBackFinishes() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        VideoTests.idle();
        ViewGroup banner = activity.findViewById(R.id.native_banner_ad_container);
        assertEquals(1, banner.getChildCount());
        // The container must hold exactly one child, the activity's own adContainer.
        assertSame(activity.adContainer, banner.getChildAt(0));

        VideoTests.button(activity, "Back").performClick();
        assertTrue(activity.isFinishing());
    }
}
