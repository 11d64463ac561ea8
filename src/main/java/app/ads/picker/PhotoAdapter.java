/*
 * Shows in a grid every external image whose path contains a folder filter, and returns the tapped
 * image's path as the result of the FCPPhotoPicker activity. The constructor starts a background
 * MediaStore query, and its matches are copied into photoPaths on the main thread before the list
 * is refreshed. A tap puts the path under the extra "path" on the activity's own intent, sets
 * RESULT_OK on the activity or on its parent, and finishes the activity.
 */
package app.ads.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ui.grid.spacing.GridSpacingItemDecoration;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import velvofen.prankcall.R;
import velvofen.prankcall.fake_audio.FCPPhotoPicker;

public class PhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public String filter;
    public ArrayList<String> photoPaths = new ArrayList<>();
    public GridSpacingItemDecoration itemDecoration;

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public View clickableArea;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
            clickableArea = itemView.findViewById(R.id.clickable);
            clickableArea.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // return the chosen photo's path to the picker's caller
            Activity activity = (FCPPhotoPicker) context;
            // The picker's launch intent is reused as the result data, so any extras it came with
            // go back to the caller too.
            Intent intent = activity.getIntent();
            intent.putExtra("path", photoPaths.get(getAdapterPosition()));
            // An activity embedded in a parent reports its result through the parent, so the
            // result is set where the caller will receive it.
            if (activity.getParent() == null) {
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                activity.getParent().setResult(Activity.RESULT_OK, intent);
            }
            activity.finish();
        }
    }

    public PhotoAdapter(Context context, String filter, GridSpacingItemDecoration itemDecoration) {
        this.context = context;
        this.filter = filter;
        this.itemDecoration = itemDecoration;
        // photoPaths is empty, and the grid shows nothing, until the query finishes.
        new PhotoLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_layout_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PhotoViewHolder) holder).thumbnail.setImageBitmap(null);
        // Glide loads from the path string. The bitmap cleared just before keeps a recycled cell
        // from showing an old photo while the new one loads.
        Glide.with(context).load(photoPaths.get(position)).into(((PhotoViewHolder) holder).thumbnail);
    }

    @Override
    public int getItemCount() {
        return photoPaths.size();
    }

    class PhotoLoadTask extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; photoPaths takes them on it, together with the refresh.
        ArrayList<String> loadedPaths = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voids) {
            ContentResolver cr = context.getContentResolver();
            String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_ADDED};
            String orderBy = MediaStore.Images.Media.DATE_ADDED;
            // Newest first, so the grid opens with the most recently added photos.
            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy + " DESC");

            int count = cur.getCount();
            for (int i = 0; i < count; i++) {
                cur.moveToPosition(i);
                int columnIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);

                String path = cur.getString(columnIndex);
                // Matching is by substring, so a filter of /sdcard/DCIM/Camera also takes photos
                // in /sdcard/DCIM/Camera2 and in subfolders. Empty paths are skipped.
                if (!path.equals("") && path.contains(filter)) {
                    loadedPaths.add(path);
                }
            }
            cur.close();
            return null;
        }

        /**
         * Runs on the main thread after loadedPaths is complete.
         */
        @Override
        public void onPostExecute(Void aVoid) {
            // refresh the list once the photos are loaded
            photoPaths.addAll(loadedPaths);
            PhotoAdapter.this.notifyDataSetChanged();
        }
    }

}
