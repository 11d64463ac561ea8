/*
 * Robolectric tests of the photo picker. A MediaStore-like ContentProvider defined in the test
 * serves three image rows, and the adapters turn them into album and photo path lists.
 * FCPPhotoPicker is then driven from the album grid into an album, back out, and into another
 * album, where a pick returns the photo's path to FCPCallConfig as a result. Media keeps every
 * cursor it hands out, so a test can check that the adapters close them. The adapters query on an
 * AsyncTask and refresh on the main thread, so the first test runs AsyncTask inline and the second
 * polls with loaded() until the grid has laid out its last item.
 */
package velvofen.prankcall.fake_audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.ads.picker.AlbumAdapter;
import app.ads.picker.PhotoAdapter;
import velvofen.prankcall.R;

/** The photo picker lists albums, opens one, returns a photo's path to the call settings. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's images, newest first as the picker's "date_added DESC" query asks. */
    public static class Media extends ContentProvider {
        /**
         * Names each ROWS column in order, so a projection can pick values by name in any order.
         */
        static final List<String> COLUMNS = Arrays.asList("bucket_display_name", "_id", "_data", "date_added");
        /**
         * Two Camera images and one Screenshots image, ordered by date_added descending: 300, 200,
         * 100.
         */
        static final Object[][] ROWS = {
                {"Camera", 3, "/sdcard/DCIM/Camera/c.jpg", 300},
                {"Screenshots", 2, "/sdcard/Pictures/Screenshots/s.png", 200},
                {"Camera", 1, "/sdcard/DCIM/Camera/a.jpg", 100}};

        /**
         * Static so the test can reach cursors handed out by whichever provider instance ran; the
         * adapter test clears it before use.
         */
        static final List<Cursor> HANDED_OUT = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the requested projection. Selection, args and sort order are
            // ignored, so any filtering or grouping seen in the results comes from the adapters.
            MatrixCursor cursor = new MatrixCursor(projection);
            HANDED_OUT.add(cursor);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A projected column missing from COLUMNS gives indexOf -1, which throws
                    // ArrayIndexOutOfBoundsException and fails the test.
                    values[i] = row[COLUMNS.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Waits for the adapter's AsyncTask and for the grid to lay out all its items. */
    private static RecyclerView loaded(FCPPhotoPicker picker, Class<?> adapterType) throws InterruptedException {
        RecyclerView grid = picker.recyclerView;
        // Up to 300 rounds: 20 ms of looper time delivers a finished AsyncTask's result, and the
        // 10 ms real sleep lets the background thread progress, for roughly 3 s of wall time at
        // most.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            RecyclerView.Adapter<?> adapter = grid.getAdapter();
            if (adapterType.isInstance(adapter) && adapter.getItemCount() > 0
                    && grid.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) != null) {
                return grid;
            }
            Thread.sleep(10);
        }
        fail("grid did not load " + adapterType.getSimpleName());
        // fail throws, so this return only satisfies the compiler.
        return null;
    }

    private static List<String> albumTitles(RecyclerView grid) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Relies on loaded() having bound a view holder for every position.
            TextView title = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    private static void tap(RecyclerView grid, int position) {
        // The click goes to the item's R.id.clickable child, not to the item view itself.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.clickable).performClick();
    }

    @Test
    public void adaptersTakeTheirRowsOnTheMainThreadWithTheRefreshAndCloseTheirCursors() {
        // Registers Media under the "media" authority, so MediaStore content URI queries reach it.
        Robolectric.buildContentProvider(Media.class).create("media");
        Media.HANDED_OUT.clear();
        // The inline executor runs each AsyncTask's background work at once on the calling thread,
        // leaving only the result delivery posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Context context = RuntimeEnvironment.getApplication();
        AlbumAdapter albums = new AlbumAdapter(context, new RecyclerView(context), null, null);
        PhotoAdapter photos = new PhotoAdapter(context, "/DCIM/Camera", null);
        // Both queries ran; the lists change only with the refresh the main thread runs.
        assertEquals(0, albums.getItemCount() + photos.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Albums appear in first-seen order over the newest-first rows, with no repeats, and each
        // takes its newest image as its cover path.
        assertEquals(Arrays.asList("Camera", "Screenshots"), albums.albumNames);
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c.jpg", "/sdcard/Pictures/Screenshots/s.png"), albums.albumPaths);
        // Only the Camera folder's paths, newest first, match "/DCIM/Camera".
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c.jpg", "/sdcard/DCIM/Camera/a.jpg"), photos.photoPaths);
        // One cursor per adapter query, and each must be closed.
        assertEquals(2, Media.HANDED_OUT.size());
        for (Cursor cursor : Media.HANDED_OUT) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void albumsOpenTheirPhotosBackReturnsAndAPickedPathReachesTheSettings() throws Exception {
        Robolectric.buildContentProvider(Media.class).create("media");
        FCPCallConfig config = AudioCallConfigTest.open();
        config.photoImage.performClick();
        ShadowActivity.IntentForResult request = shadowOf(config).getNextStartedActivityForResult();
        // The settings screen starts the picker with request code 100.
        assertEquals(100, request.requestCode);
        FCPPhotoPicker picker = Robolectric.buildActivity(FCPPhotoPicker.class, request.intent).setup().get();

        RecyclerView grid = loaded(picker, AlbumAdapter.class);
        assertEquals(Arrays.asList("Camera", "Screenshots"), albumTitles(grid));
        tap(grid, 1);
        // Opening an album sets the action bar title to the album's name.
        assertEquals("Screenshots", picker.getSupportActionBar().getTitle());
        grid = loaded(picker, PhotoAdapter.class);
        assertEquals(Arrays.asList("/sdcard/Pictures/Screenshots/s.png"), ((PhotoAdapter) grid.getAdapter()).photoPaths);

        // Back from an album returns to the album grid instead of finishing, and the title reverts
        // to "Photos".
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        assertEquals("Photos", picker.getSupportActionBar().getTitle());
        grid = loaded(picker, AlbumAdapter.class);
        assertEquals(Arrays.asList("Camera", "Screenshots"), albumTitles(grid));
        tap(grid, 0);
        grid = loaded(picker, PhotoAdapter.class);
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/c.jpg", "/sdcard/DCIM/Camera/a.jpg"),
                ((PhotoAdapter) grid.getAdapter()).photoPaths);
        // Position 1 in Camera is the older image, a.jpg.
        tap(grid, 1);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // Passing the picker's result intent to the settings screen sets photoPath to the picked
        // file path.
        shadowOf(config).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", config.photoPath);
    }
}
