/*
 * Logs each playback event of a native ad MediaView under the list screen's log tag, one info line
 * per event, without holding state or affecting playback. Volume changes also log the float the
 * SDK passes, so a value of 0.5 prints as "MediaViewEvent: Volume 0.5".
 */
package app.ads2;

import android.util.Log;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

import velvofen.prankcall.fake_video.ListViewActivity;

public final class ListViewMediaListener implements MediaViewListener {
    @Override
    public void onComplete(MediaView view) { Log.i(ListViewActivity.TAG, "MediaViewEvent: Completed"); }

    @Override
    public void onEnterFullscreen(MediaView view) { Log.i(ListViewActivity.TAG, "MediaViewEvent: EnterFullscreen"); }

    @Override
    public void onExitFullscreen(MediaView view) { Log.i(ListViewActivity.TAG, "MediaViewEvent: ExitFullscreen"); }

    @Override
    public void onFullscreenBackground(MediaView view) { Log.i(ListViewActivity.TAG, "MediaViewEvent: FullscreenBackground"); }

    @Override
    public void onFullscreenForeground(MediaView view) { Log.i(ListViewActivity.TAG, "MediaViewEvent: FullscreenForeground"); }

    @Override
    public void onPause(MediaView view) { Log.i(ListViewActivity.TAG, "MediaViewEvent: Paused"); }

    @Override
    public void onPlay(MediaView view) { Log.i(ListViewActivity.TAG, "MediaViewEvent: Play"); }

    @Override
    public void onVolumeChange(MediaView view, float volume) { Log.i(ListViewActivity.TAG, "MediaViewEvent: Volume " + volume); }
}
