/*
 * Starts the app from the manifest's launch intent and follows the splash into StartActivity.
 * Along the way it checks that the launch counter in the first_time preferences is reset and then
 * incremented. It then lists the visible texts of the screen and renders the window into a PNG.
 * The qualifiers fix the screen size, and native graphics mode makes the drawing produce real
 * pixels.
 */
package velvofen.prankcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the manifest's launcher runs, the splash passes, and the
 * screen reached is printed and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    @Test
    public void launcherResetsCounterAndOpensStartScreenAfterThreeSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Seeding the counter with 2 makes the reset to 0 observable once the splash has been
        // created.
        context.getSharedPreferences("first_time", Context.MODE_PRIVATE).edit().putInt("count", 2).commit();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(0, context.getSharedPreferences("first_time", Context.MODE_PRIVATE).getInt("count", -1));

        // BACK during the splash is swallowed, so the splash keeps running and does not finish.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());

        // After 2900 ms nothing has started yet. The extra 100 ms reaches 3000 ms, and at that
        // point the splash starts StartActivity and finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building StartActivity from the splash's own intent is what raises the counter from 0 to
        // 1.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, context.getSharedPreferences("first_time", Context.MODE_PRIVATE).getInt("count", -1));

        System.out.println("Activity reached: " + start.getClass().getName());
        printTexts(start.getWindow().getDecorView());
        View root = start.getWindow().getDecorView();
        // The decor view's size comes from the qualifiers: at xhdpi, 2 pixels per dp, 360x640 dp
        // gives a 720x1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Walks the view tree depth-first and prints each non-empty TextView text. It returns at any
     * view that is not VISIBLE, so an invisible or gone group hides its whole subtree.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
