/*
 * Handles a broadcast by showing a toast, deleting the stored call record for the intent's "id"
 * through CallDatabaseHelper, and posting the Notification carried in the "notification" extra
 * under the "notification-id" extra, which falls back to 0 when absent.
 */
package velvofen.prankcall.fake_audio;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.ads.picker.CallDatabaseHelper;

public class FCPScheduledNotification extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        Toast.makeText(context, "This is firing!", Toast.LENGTH_SHORT).show();
        CallDatabaseHelper db = new CallDatabaseHelper(context, null);
        int id = intent.getExtras().getInt("id");
        db.deleteRecord(id);
        //Notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(intent.getIntExtra("notification-id", 0), intent.getParcelableExtra("notification"));
    }
}
