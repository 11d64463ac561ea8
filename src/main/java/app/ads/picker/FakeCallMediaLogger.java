package app.ads.picker;

import android.util.Log;

import com.facebook.ads.MediaView;
import com.facebook.ads.MediaViewListener;

import velvofen.prankcall.fake_audio.FCPCallConfig;

/**
 * Logs each MediaView event at info level under the literal tag "FCPCallConfig". It keeps no
 * playback state.
 */
public final class FakeCallMediaLogger implements MediaViewListener {

    @Override
    public void onComplete(MediaView mediaview) {
        FCPCallConfig.getLogTag();
        Log.i("FCPCallConfig", "MediaViewEvent: Completed");
    }

    @Override
    public void onEnterFullscreen(MediaView mediaview) {
        FCPCallConfig.getLogTag();
        Log.i("FCPCallConfig", "MediaViewEvent: EnterFullscreen");
    }

    @Override
    public void onExitFullscreen(MediaView mediaview) {
        FCPCallConfig.getLogTag();
        Log.i("FCPCallConfig", "MediaViewEvent: ExitFullscreen");
    }

    @Override
    public void onFullscreenBackground(MediaView mediaview) {
        FCPCallConfig.getLogTag();
        Log.i("FCPCallConfig", "MediaViewEvent: FullscreenBackground");
    }

    @Override
    public void onFullscreenForeground(MediaView mediaview) {
        FCPCallConfig.getLogTag();
        Log.i("FCPCallConfig", "MediaViewEvent: FullscreenForeground");
    }

    @Override
    public void onPause(MediaView mediaview) {
        FCPCallConfig.getLogTag();
        Log.i("FCPCallConfig", "MediaViewEvent: Paused");
    }

    @Override
    public void onPlay(MediaView mediaview) {
        FCPCallConfig.getLogTag();
        Log.i("FCPCallConfig", "MediaViewEvent: Play");
    }

    @Override
    public void onVolumeChange(MediaView mediaview, float volume) {
        FCPCallConfig.getLogTag();
        // The volume is appended as given, for example "MediaViewEvent: Volume 0.5".
        Log.i("FCPCallConfig", "MediaViewEvent: Volume " + volume);
    }
}
