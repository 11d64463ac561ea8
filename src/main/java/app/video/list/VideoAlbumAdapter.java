/*
 * Feeds a RecyclerView of profile cards from two parallel arrays, drawable ids and titles, and
 * turns a tap on a card into a launch of ListViewActivity. onBindViewHolder sets each card's image
 * and text and attaches a click listener that first advances an interstitial-ad counter, then
 * writes the tapped row's profile into the USER_DETAILS preferences and starts the activity. Only
 * positions 0 to 13 have a profile; the intent carries just an age extra, while name, media name
 * and number are left in the preferences.
 */
package app.video.list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.InterstitialHelper;

import velvofen.prankcall.R;
import velvofen.prankcall.fake_video.ListViewActivity;
import velvofen.prankcall.fake_video.ListingActivity;

public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.AlbumViewHolder> {
    public ListingActivity activity;
    public int[] thumbnails;
    public String[] titles;
    /**
     * Counts taps across all cards of this adapter. Starting at 1 it reaches 4 after three taps,
     * so the fourth tap shows an ad; the reset to 1 plus the increment leaves 2, so every third
     * tap after that (7th, 10th, ...) shows one.
     */
    public int clickCount = 1;

    /**
     * The arrays are kept as given; titles must be at least as long as thumbnails, since
     * getItemCount uses thumbnails.length and onBindViewHolder indexes both by position.
     */
    public VideoAlbumAdapter(ListingActivity activity, int[] thumbnails, String[] titles) {
        this.activity = activity;
        this.thumbnails = thumbnails;
        this.titles = titles;
    }

    @Override
    public VideoAlbumAdapter.AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; passing the parent
        // still lets the card's layout params apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.video_album_cardd, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, final int position) {
        // The drawable is resolved on every bind, including when a recycled view is rebound to a
        // different row.
        Drawable image = activity.getResources().getDrawable(thumbnails[position]);
        holder.thumbnail.setImageDrawable(image);
        holder.title.setText(titles[position]);
        // The lambda captures this bind's position; each bind replaces the previous listener, so a
        // recycled card always reports the row it was last bound to.
        holder.itemView.setOnClickListener(v -> {
            SharedPreferences settings = activity.getSharedPreferences("USER_DETAILS", Context.MODE_PRIVATE);
            Intent intent = null;
            SharedPreferences.Editor edit = settings.edit();
            // The counter check runs before the position branch, so taps on rows without a profile
            // still count toward the next ad.
            if (clickCount == 4) {
                InterstitialHelper.showInterstitialAd(activity);
                clickCount = 1;
            }
            clickCount++;
            String number = "";
            // Each branch from 0 to 13 writes the same string under image_name and Video, writes a
            // Name, adds an age extra and sets number; whether putExtra comes before or after the
            // preference writes makes no difference, since nothing is started until the end.
            if (position == 0) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "22");
                edit.putString("image_name", "vid4");
                edit.commit();
                edit.putString("Video", "vid4");
                edit.commit();
                edit.putString("Name", "Jennifer");
                edit.commit();
                number = "1-952-199-099";
            } else if (position == 1) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "23");
                edit.putString("image_name", "vid11");
                edit.commit();
                edit.putString("Video", "vid11");
                edit.commit();
                edit.putString("Name", "Natalie");
                edit.commit();
                number = "1-952-332-033";
            } else if (position == 2) {
                intent = new Intent(activity, ListViewActivity.class);
                edit.putString("image_name", "vid9");
                edit.commit();
                edit.putString("Video", "vid9");
                edit.commit();
                // Here the age is added after the preference writes; the resulting intent is the
                // same as in branches that add it first.
                intent.putExtra("age", "23");
                edit.putString("Name", "Scarlett ");
                edit.commit();
                number = "1-952-066-006";
            } else if (position == 3) {
                intent = new Intent(activity, ListViewActivity.class);
                edit.putString("image_name", "vid8");
                edit.commit();
                edit.putString("Video", "vid8");
                edit.commit();
                edit.putString("Name", "Megan");
                edit.commit();
                intent.putExtra("age", "21");
                number = "1-952-222-022";
            } else if (position == 4) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "23");
                edit.putString("image_name", "vid1");
                edit.commit();
                edit.putString("Video", "vid1");
                edit.commit();
                edit.putString("Name", "Kate");
                edit.commit();
                number = "1-952-177-007";
            } else if (position == 5) {
                intent = new Intent(activity, ListViewActivity.class);
                edit.putString("image_name", "vid7");
                edit.commit();
                edit.putString("Video", "vid7");
                edit.commit();
                edit.putString("Name", "Nicole");
                edit.commit();
                intent.putExtra("age", "25");
                number = "1-952-001-100";
            } else if (position == 6) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "27");
                edit.putString("image_name", "vid5");
                edit.commit();
                edit.putString("Video", "vid5");
                edit.commit();
                edit.putString("Name", "Margot");
                edit.commit();
                number = "1-952-002-000";
            } else if (position == 7) {
                intent = new Intent(activity, ListViewActivity.class);
                edit.putString("image_name", "vid12");
                edit.commit();
                edit.putString("Video", "vid12");
                edit.commit();
                edit.putString("Name", "Salma");
                edit.commit();
                intent.putExtra("age", "22");
                number = "1-952-222-000";
            } else if (position == 8) {
                intent = new Intent(activity, ListViewActivity.class);
                edit.putString("image_name", "vid2");
                edit.commit();
                edit.putString("Video", "vid2");
                edit.commit();
                edit.putString("Name", "Charlize");
                edit.commit();
                intent.putExtra("age", "22");
                number = "1-952-002-002";
            } else if (position == 9) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "22");
                edit.putString("image_name", "vid15");
                edit.commit();
                edit.putString("Video", "vid15");
                edit.commit();
                edit.putString("Name", "Emma");
                edit.commit();
                number = "1-952-100-003";
            } else if (position == 10) {
                intent = new Intent(activity, ListViewActivity.class);
                edit.putString("image_name", "vid14");
                edit.commit();
                edit.putString("Video", "vid14");
                edit.commit();
                edit.putString("Name", "Julia");
                edit.commit();
                intent.putExtra("age", "23");
                number = "1-952-999-111";
            } else if (position == 11) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "24");
                edit.putString("image_name", "vid13");
                edit.commit();
                edit.putString("Video", "vid13");
                edit.commit();
                edit.putString("Name", "Kristen");
                edit.commit();
                number = "1-952-199-099";
            } else if (position == 12) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "24");
                edit.putString("image_name", "vid3");
                edit.commit();
                edit.putString("Video", "vid3");
                edit.commit();
                edit.putString("Name", "Sara");
                edit.commit();
                number = "1-952-002-009";
            } else if (position == 13) {
                intent = new Intent(activity, ListViewActivity.class);
                intent.putExtra("age", "24");
                edit.putString("image_name", "vid10");
                edit.commit();
                edit.putString("Video", "vid10");
                edit.commit();
                edit.putString("Name", "Sandra");
                edit.commit();
                number = "1-952-111-002";
            } else {
                return;
            }
            // Number is stored for every handled row after its branch; since each commit() writes
            // synchronously, all keys are saved before the activity starts.
            edit.putString("Number", number);
            edit.commit();
            // intent is non-null here because every branch that reaches this line assigned it.
            activity.startActivity(intent);
        });

    }

    @Override
    public int getItemCount() {
        // Row count follows thumbnails alone, so the early-return case is reached only when that
        // array has more than 14 entries.
        return thumbnails.length;
    }

    /**
     * Holds the two child views looked up once per inflated card, so rebinding a recycled card
     * needs no further findViewById calls.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView thumbnail;

        public AlbumViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.thumbnail);
            title = v.findViewById(R.id.title);
        }
    }
}
