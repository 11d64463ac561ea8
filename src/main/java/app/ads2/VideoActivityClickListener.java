/*
 * Restarts the video screen's camera on every click by passing the held activity to its static
 * restart method; the clicked view itself is not used.
 */
package app.ads2;

import android.view.View;

import velvofen.prankcall.fake_video.VideoActivity;

public class VideoActivityClickListener implements View.OnClickListener {
    public final VideoActivity activity;
    public VideoActivityClickListener(VideoActivity activity)
    {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        VideoActivity.restartCamera(activity);
    }

}
