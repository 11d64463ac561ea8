package velvofen.prankcall.fake_audio;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ads.picker.CallDatabaseHelper;
import app.ads.picker.CallRecord;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Reads every stored call row and sets an exact alarm for each row marked as a call. Each alarm
 * fires FCPCallReceiver carrying that row's caller extras.
 */
public class FCPBootReceiver extends BroadcastReceiver{

    public Date alarmTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        SQLiteOpenHelper databaseHelper = new CallDatabaseHelper(context,null);

        ArrayList<CallRecord> recordsList = new ArrayList<>();

        SQLiteDatabase dbCall = databaseHelper.getWritableDatabase();

        String query = "SELECT * FROM receivercall";

        Cursor cursor = dbCall.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                CallRecord callRecord = new CallRecord();

                // Columns are read by position 0 to 9, so this order must match the receivercall
                // table layout.
                callRecord.id = cursor.getInt(0);
                callRecord.name = cursor.getString(1);
                callRecord.number = cursor.getString(2);
                callRecord.photo = cursor.getString(3);
                callRecord.smallIcon = cursor.getInt(4);
                callRecord.fullDate = cursor.getString(5);
                callRecord.halfDate = cursor.getString(6);
                callRecord.time = cursor.getString(7);
                callRecord.title = cursor.getString(8);
                callRecord.type = cursor.getString(9);
                recordsList.add(callRecord);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbCall.close();

        for(int m=0; m<recordsList.size(); m++)
        {
            // Only rows whose type is exactly "Call" get an alarm. Every other row is skipped.
            if(recordsList.get(m).type.equals("Call"))
            {
                Intent intentCall = new Intent(context, FCPCallReceiver.class);
                intentCall.putExtra("name",recordsList.get(m).name);
                intentCall.putExtra("number",recordsList.get(m).number);
                intentCall.putExtra("photo",recordsList.get(m).photo);
                intentCall.putExtra("id",recordsList.get(m).id);
                intentCall.putExtra("time",recordsList.get(m).time);

                // The row's id is the request code, so each row keeps its own PendingIntent and
                // alarm.
                PendingIntent callIntent = PendingIntent.getBroadcast(context, recordsList.get(m).id, intentCall, PendingIntent.FLAG_UPDATE_CURRENT);

                // Expects hour, minute, day, month abbreviation and year, separated by single
                // spaces. The month name is parsed in English, the language of the stored names.
                SimpleDateFormat format = new SimpleDateFormat("HH mm dd MMM yyyy", Locale.US);
                try {
                    alarmTime = format.parse(recordsList.get(m).time);
                } catch (ParseException e) {
                    // A row whose time does not parse gets no alarm.
                    e.printStackTrace();
                    continue;
                }
                AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

                   // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm
                   // fires.
                   alarmManager.setExact(AlarmManager.RTC_WAKEUP,alarmTime.getTime(),callIntent);



            }
        }

    }
}
