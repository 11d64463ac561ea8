/*
 * Shows an album grid for choosing the caller's photo. The colors come from the theme, or from the
 * caller's extras when those are given. onCreate sets up a two-column grid backed by AlbumAdapter.
 * onBackPressed checks which adapter is showing: from a photo list it rebuilds the album grid, and
 * from the album grid it leaves the screen. The caller reads the chosen file from the result's
 * "path" extra.
 */
package velvofen.prankcall.fake_audio;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.picker.AlbumAdapter;
import app.ads.picker.PhotoAdapter;

import ui.grid.spacing.GridSpacingItemDecoration;

import velvofen.prankcall.R;

public class FCPPhotoPicker extends AppCompatActivity {

    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public RecyclerView.Adapter adapter;
    public GridSpacingItemDecoration itemDecoration;

    /**
     * Fallbacks that apply only if the theme lookup below throws and no extras are given.
     */
    public int primaryColor = Color.parseColor("#f44336");
    public int primaryColorDark = Color.parseColor("#d32f2f");

    public String title = "Photos";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_photo_picker);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tinted with the final primaryColor once the theme and the extras have been applied.
        Drawable back = getResources().getDrawable(R.drawable.ic_back_24dp);


        try {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            primaryColor = typedValue.data;

            TypedValue typedValueDark = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimaryDark, typedValueDark, true);
            primaryColorDark = typedValueDark.data;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // getInt returns 0 for a missing key, so 0 means "not given". FCPCallConfig's
            // "#000000" parses to 0xFF000000, alpha included, so it is non-zero and still applies.
            if (bundle.getInt("colorPrimary") != 0) {
                primaryColor = bundle.getInt("colorPrimary");
            }
            if (bundle.getInt("colorPrimaryDark") != 0) {
                primaryColorDark = bundle.getInt("colorPrimaryDark");
            }
        }


        // SRC_ATOP paints only the arrow's opaque pixels with primaryColor.
        back.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        toolbar.setTitleTextColor(primaryColor);
        getSupportActionBar().setHomeAsUpIndicator(back);

        // Status bar colors can only be set on LOLLIPOP and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(primaryColorDark);
        }

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        itemDecoration = new GridSpacingItemDecoration(2, (int) getResources().getDimension(R.dimen.album_padding), false);

        // The adapter gets the list, its spacing decoration and the action bar; onBackPressed
        // restores these when returning from a photo list.
        adapter = new AlbumAdapter(this, recyclerView, itemDecoration, getSupportActionBar());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The cast tells the state apart. If it succeeds, the album grid is showing and the screen
        // closes. A ClassCastException means a PhotoAdapter is showing: its decoration is removed,
        // and the album adapter, two-column layout, shared decoration and title are put back.
        try {
            // Album list is showing: leave the picker
            AlbumAdapter albumAdapter = (AlbumAdapter) recyclerView.getAdapter();
            super.onBackPressed();
        } catch (ClassCastException e) {
            // Photo list is showing: go back to the album list
            recyclerView.removeItemDecoration(((PhotoAdapter) recyclerView.getAdapter()).itemDecoration);
            adapter = new AlbumAdapter(this, recyclerView, itemDecoration, getSupportActionBar());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.addItemDecoration(itemDecoration);
            getSupportActionBar().setTitle(title);
        }
    }
}
