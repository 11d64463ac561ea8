/*
 * Handles one custom broadcast action and starts the sound service after a delay read from the
 * intent's extras, passing on a card number. Broadcasts with any other action are logged and then
 * ignored.
 */
package app.ads2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import velvofen.prankcall.fake_video.SoundService;

public class ScheduledSoundReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();

        Log.i("Receiver", "Broadcast received: " + action);
        if (action.equals("com.example.prankcall")) {
            // getInt returns 0 for a missing key, so absent extras mean no delay and card 0.
            Integer data = intent.getExtras().getInt("MyData");
            final Integer card = intent.getExtras().getInt("card");
            Log.i("Receiver", "Broadcast received timer in: " + action);
            if (data != null) {
                // Start the sound service with the given card after the delay in "MyData"
                final Timer timer = new Timer();
                // The delay is in milliseconds: a MyData of 3000 starts the service about three
                // seconds after the broadcast arrives.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Log.i("Receiver", "Broadcast received in: " + action);
                        Intent intent = new Intent(context, SoundService.class);
                        intent.putExtra("card", card);
                        context.startService(intent);
                        // The task runs once: end the timer's thread with it.
                        timer.cancel();
                    }
                }, data.intValue());

            }
        }
    }
}
