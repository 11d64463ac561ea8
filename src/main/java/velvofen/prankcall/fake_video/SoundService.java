/*
 * Rings and vibrates for a fake call. onCreate prepares a looping ring player, starts a vibration
 * pattern and opens CameraActivity; onStartCommand starts the ring, and onDestroy stops the
 * vibration and releases the player.
 */
package velvofen.prankcall.fake_video;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import velvofen.prankcall.R;

public class SoundService extends Service {

    public MediaPlayer player;
    public Vibrator vibrator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        player = MediaPlayer.create(this, R.raw.ring);
        player.setLooping(true); // Set looping
        vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
        Log.i("Receiver", "Broadcast received: service started ");
        // Index 0 is the delay before the first buzz; after it the values alternate on and off, so
        // 16 entries of 1000 ms give eight one-second buzzes over about 16 seconds.
        long[] pattern = {0, 1000, 1000, 1000, 1000,1000, 1000, 1000, 1000,1000, 1000, 1000, 1000,1000, 1000, 1000, 1000};
        // -1: play the pattern once without repeating
        vibrator.vibrate(pattern, -1);
        Intent cameraIntent = new Intent(getApplicationContext(), CameraActivity.class);
        // NEW_TASK is required to start an activity from a service context; NO_HISTORY keeps
        // CameraActivity off the back stack once the user leaves it.
        cameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        getApplicationContext().startActivity(cameraIntent);
    }

    @Override
    public void onDestroy() {
        vibrator.cancel();
        player.stop();
        player.release();
        stopSelf();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        // If the system kills the service, it is not recreated on its own.
        return START_NOT_STICKY;
    }
}
