/*
 * Handles the alarm armed by scheduleCall. It shows the stored time label in a toast, then starts
 * FCPCallActivity with the name, number, photo, ringtone URI and id copied from the alarm's
 * extras.
 */
package velvofen.prankcall.fake_audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class FCPCallReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Toast.makeText(context, bundle.getString("time"), Toast.LENGTH_LONG).show();

        // Start an intent for the fake call activity.
        Intent callIntent = new Intent(context, FCPCallActivity.class);
        // A receiver's context is not an activity, so a new task is needed to start the call
        // screen.
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        callIntent.putExtra("name", bundle.getString("name"));
        callIntent.putExtra("number", bundle.getString("number"));
        callIntent.putExtra("photo", bundle.getString("photo"));
        // If no ringtone was picked, the key is absent and null is passed on.
        callIntent.putExtra("ringtoneuri", bundle.getString("ringtoneuri"));
        callIntent.putExtra("id", bundle.getInt("id"));
        callIntent.putExtra("dif", "dif");
        context.startActivity(callIntent);

    }

}
