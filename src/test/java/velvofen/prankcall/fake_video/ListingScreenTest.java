/*
 * Robolectric test of ListingActivity, the video list. It checks that a package-name broadcast
 * goes out 2 seconds after opening, that the header pager and its radio group follow each other,
 * and that tapping a card stores that profile in the USER_DETAILS preferences and opens
 * ListViewActivity. It also checks that the fourth card tap shows a loading dialog and starts an
 * interstitial, and that destroying the screen cancels the slideshow timer. Before each test the
 * Picasso singleton and the interstitial state are reset, so nothing carries over between tests.
 */
package velvofen.prankcall.fake_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static velvofen.prankcall.fake_video.VideoTests.app;
import static velvofen.prankcall.fake_video.VideoTests.idle;
import static velvofen.prankcall.fake_video.VideoTests.idleFor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ads.InterstitialHelper;
import velvofen.prankcall.R;

/** The video list's cards, header slideshow and package broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ListingScreenTest {

    @Before
    public void freshPicassoAndAds() throws Exception {
        // Picasso keeps a static singleton; clearing it by reflection makes the test build a fresh
        // instance for the current application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // Registers PicassoProvider under the app's authority so Picasso can obtain its context.
        Robolectric.setupContentProvider(PicassoProvider.class, "velvofen.prankcall.com.squareup.picasso");
        VideoTests.resetInterstitial();
    }

    @Test
    public void cardsOpenProfilesPagerFollowsRadiosAndPackageBroadcastAfterTwoSeconds() {
        ActivityController<ListingActivity> screen = Robolectric.buildActivity(ListingActivity.class).setup();
        ListingActivity activity = screen.get();
        idle();
        String pkg = app().getPackageName();

        idleFor(1900);
        assertNull(packageBroadcast(pkg));
        idleFor(100);
        // The broadcast's action is the package name, and its packagename extra repeats it.
        assertEquals(pkg, packageBroadcast(pkg).getStringExtra("packagename"));

        ViewPager pager = activity.findViewById(R.id.pager);
        RadioGroup radios = activity.findViewById(R.id.radiogroup);
        // Radio button 3 maps to page index 2, and page index 5 maps back to radio button 6.
        radios.check(R.id.radioButton3);
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(5);
        assertEquals(R.id.radioButton6, radios.getCheckedRadioButtonId());

        tap(activity, 1);
        SharedPreferences user = app().getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
        assertEquals("Natalie", user.getString("Name", null));
        assertEquals("1-952-332-033", user.getString("Number", null));
        assertEquals("vid11", user.getString("image_name", null));
        assertEquals("vid11", user.getString("Video", null));
        Intent profile = VideoTests.nextStarted(activity);
        assertEquals(ListViewActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("23", profile.getStringExtra("age"));

        tap(activity, 0);
        // After three card taps no loading dialog exists; the fourth shows one and loads an
        // interstitial, while the tapped card's profile is still stored.
        tap(activity, 0);
        assertNull(InterstitialHelper.loadingDialog);
        tap(activity, 0);
        assertTrue(InterstitialHelper.loadingDialog.isShowing());
        assertNotNull(InterstitialHelper.interstitialAd);
        assertEquals("Jennifer", user.getString("Name", null));

        // Leaving the screen ends the slideshow's timer.
        screen.destroy();
        // A cancelled java.util.Timer throws IllegalStateException on schedule, so reaching fail
        // means the timer is still live.
        try {
            activity.slideTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the slideshow timer outlived its screen");
        } catch (IllegalStateException cancelled) {
        }
    }

    private static void tap(ListingActivity activity, int position) {
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Intent packageBroadcast(String pkg) {
        // Searches the application's sent broadcasts for one whose action equals the package name;
        // null means none has been sent yet.
        for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
            if (pkg.equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }
}
