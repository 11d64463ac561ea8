/*
 * Builds and posts a reminder notification whenever the broadcast arrives. Tapping the
 * notification opens SplashActivity in a new task, and the notification then clears itself.
 */
package velvofen.prankcall.fake_video.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import velvofen.prankcall.R;
import velvofen.prankcall.SplashActivity;

/**
 * Fired by the daily alarm StartActivity sets: posts a reminder on the channel "fake" that opens
 * the app.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent openApp = new Intent(context, SplashActivity.class);
        // NEW_TASK is needed because the intent starts an activity from a receiver's context
        // rather than from an activity.
        openApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 together with FLAG_UPDATE_CURRENT reuses a single PendingIntent across
        // deliveries instead of creating a new one each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openApp, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "fake")
                .setSmallIcon(R.drawable.call_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Time for a prank call!")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 100 makes each new reminder replace the previous one rather than stack
        // beside it.
        notificationManager.notify(100, builder.build());
    }
}
