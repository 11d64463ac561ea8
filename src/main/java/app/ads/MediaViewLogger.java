/*
 * Logs MediaView playback and fullscreen events at info level under StartActivity's log tag, one
 * fixed message per callback. Only the volume change adds data to its message. The class holds no
 * state, so any number of views can share one instance.
 */
package app.ads;

import android.util.Log;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

import velvofen.prankcall.StartActivity;

public final class MediaViewLogger implements MediaViewListener {

    @Override
    public void onComplete(MediaView mediaView) {
        Log.i(StartActivity.TAG, "MediaViewEvent: Completed");
    }

    @Override
    public void onEnterFullscreen(MediaView mediaView) {
        Log.i(StartActivity.TAG, "MediaViewEvent: EnterFullscreen");
    }

    @Override
    public void onExitFullscreen(MediaView mediaView) {
        Log.i(StartActivity.TAG, "MediaViewEvent: ExitFullscreen");
    }

    @Override
    public void onFullscreenBackground(MediaView mediaView) {
        Log.i(StartActivity.TAG, "MediaViewEvent: FullscreenBackground");
    }

    @Override
    public void onFullscreenForeground(MediaView mediaView) {
        Log.i(StartActivity.TAG, "MediaViewEvent: FullscreenForeground");
    }

    @Override
    public void onPause(MediaView mediaView) {
        Log.i(StartActivity.TAG, "MediaViewEvent: Paused");
    }

    @Override
    public void onPlay(MediaView mediaView) {
        Log.i(StartActivity.TAG, "MediaViewEvent: Play");
    }

    @Override
    public void onVolumeChange(MediaView mediaView, float volume) {
        // The float uses Java's default formatting; for example, a volume of 0.5 logs
        // "MediaViewEvent: Volume 0.5".
        Log.i(StartActivity.TAG, "MediaViewEvent: Volume " + volume);
    }
}
