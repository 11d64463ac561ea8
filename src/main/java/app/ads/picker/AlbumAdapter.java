/*
 * Lists the device's image albums in a RecyclerView and, when one is tapped, turns the same
 * RecyclerView into a three-column photo grid for that album. The constructor starts a background
 * MediaStore query whose results reach albumNames and albumPaths on the main thread. The two lists
 * stay index-aligned, holding one name and one newest-image path per album. A tap swaps the layout
 * manager, the spacing decoration, the adapter and the action bar title, so the photo grid
 * replaces the album list instead of being stacked on it.
 */
package app.ads.picker;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.grid.spacing.GridSpacingItemDecoration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.ArrayList;

import velvofen.prankcall.R;

public class AlbumAdapter extends RecyclerView.Adapter {

    public Context context;
    public RecyclerView recyclerView;
    public ArrayList<String> albumNames = new ArrayList<>();
    public ArrayList<String> albumPaths = new ArrayList<>();
    public GridSpacingItemDecoration itemDecoration;
    /**
     * The photo grid's decoration, created on an album tap; itemDecoration is the album list's own
     * and is removed on that tap.
     */
    public GridSpacingItemDecoration gridSpacing;
    public ActionBar actionBar;

    public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View itemView;
        public ImageView thumbnail;
        public TextView titleView;
        public View clickableArea;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnail = itemView.findViewById(R.id.image);
            titleView = itemView.findViewById(R.id.title);
            clickableArea = itemView.findViewById(R.id.clickable);
            clickableArea.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // The position is taken once, before the adapter swap below, and reused for the title
            // after it.
            int pos = getAdapterPosition();
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            // Removing the album list's spacing first keeps the two decorations from adding up on
            // the grid.
            recyclerView.removeItemDecoration(itemDecoration);
            int paddingPixels = (int) context.getResources().getDimension(R.dimen.photo_padding);
            gridSpacing = new GridSpacingItemDecoration(3, paddingPixels, false);
            recyclerView.addItemDecoration(gridSpacing);

            // show the photos of the album's folder
            String albumPhotosPath = albumPaths.get(pos);
            // Cuts off the file name to leave the folder; for example, /sdcard/DCIM/Camera/a.jpg
            // gives /sdcard/DCIM/Camera, which PhotoAdapter then matches as a substring of each
            // photo path.
            String filter = albumPhotosPath.substring(0, albumPhotosPath.lastIndexOf("/"));
            recyclerView.setAdapter(new PhotoAdapter(context, filter, gridSpacing));

            actionBar.setTitle(albumNames.get(pos));
        }
    }

    public AlbumAdapter(Context context, RecyclerView recyclerView, GridSpacingItemDecoration itemDecoration, ActionBar actionBar) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.itemDecoration = itemDecoration;
        this.actionBar = actionBar;
        // Because the load starts here, getItemCount is 0 and the list stays empty until
        // onPostExecute fills it.
        new AlbumLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AlbumViewHolder) holder).titleView.setText(albumNames.get(position));
        ((AlbumViewHolder) holder).thumbnail.setImageBitmap(null);
        // load the album's image file into the thumbnail
        RequestManager imageLoader = Glide.with(context);
        // The thumbnail is the album's newest image file, loaded by Glide. Clearing the bitmap
        // first stops a recycled row from showing the previous album's picture until the new one
        // arrives.
        File file = new File(albumPaths.get(position));
        imageLoader.load(file).into(((AlbumViewHolder) holder).thumbnail);
    }

    @Override
    public int getItemCount() {
        return albumNames.size();
    }


    class AlbumLoadTask extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; albumNames and albumPaths take them on it, together with
        // the refresh.
        ArrayList<String> loadedNames = new ArrayList<>();
        ArrayList<String> loadedPaths = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {

            ContentResolver cr = context.getContentResolver();
            String[] columns = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            String orderBy = MediaStore.Images.Media.DATE_ADDED;
            // Sorting by DATE_ADDED descending makes the first row met for each album its newest
            // image.
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy + " DESC");
            int count = cur.getCount();

            // keep the first (newest) image of each album
            for (int i = 0; i < count; i++) {
                cur.moveToPosition(i);
                int columnIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                String album = cur.getString(columnIndex);
                // A bucket name already seen is skipped; for example, rows Camera, Screenshots,
                // Camera give names [Camera, Screenshots], and the paths of the first two rows.
                if (!loadedNames.contains(album)) {
                    loadedNames.add(album);
                    int columnPathIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                    String path = cur.getString(columnPathIndex);
                    loadedPaths.add(path);
                }
            }
            cur.close();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // refresh the list once the albums are loaded
            albumNames.addAll(loadedNames);
            albumPaths.addAll(loadedPaths);
            AlbumAdapter.this.notifyDataSetChanged();
        }
    }
}
