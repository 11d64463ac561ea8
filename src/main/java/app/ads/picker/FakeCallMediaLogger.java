/*
 * Each of the eight MediaViewListener callbacks writes one fixed message; only onVolumeChange adds
 * data, the new volume. The tag is fetched from FCPCallConfig.getLogTag() on every call instead of
 * being stored, so the class has no fields and one instance can be shared.
 */
package app.ads.picker;

import android.util.Log;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

import velvofen.prankcall.fake_audio.FCPCallConfig;

/**
 * Logs each MediaView event at info level under FCPCallConfig's log tag. It keeps no playback
 * state.
 */
public final class FakeCallMediaLogger implements MediaViewListener {

    @Override
    public void onComplete(MediaView mediaview) {
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: Completed");
    }

    @Override
    public void onEnterFullscreen(MediaView mediaview) {
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: EnterFullscreen");
    }

    @Override
    public void onExitFullscreen(MediaView mediaview) {
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: ExitFullscreen");
    }

    @Override
    public void onFullscreenBackground(MediaView mediaview) {
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: FullscreenBackground");
    }

    @Override
    public void onFullscreenForeground(MediaView mediaview) {
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: FullscreenForeground");
    }

    @Override
    public void onPause(MediaView mediaview) {
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: Paused");
    }

    @Override
    public void onPlay(MediaView mediaview) {
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: Play");
    }

    @Override
    public void onVolumeChange(MediaView mediaview, float volume) {
        // The float uses Java's default formatting; for example, a volume of 1.0 logs
        // "MediaViewEvent: Volume 1.0".
        Log.i(FCPCallConfig.getLogTag(), "MediaViewEvent: Volume " + volume);
    }
}
