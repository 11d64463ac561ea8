/*
 * Simulates an incoming call screen that appears over the lock screen, rings, and then moves
 * through ringing, answered and ended states. onCreate reads the caller extras, shows a
 * notification under the fixed id 1789456, starts a ringtone, takes a proximity wake lock where
 * supported, and schedules TimeoutRunnable to end an unanswered call after ringTimeout. Dragging
 * the slider below 11 answers through ConnectCallRunnable, which starts DurationUpdater and
 * cancels the timeout, while dragging above 89 declines. The decline, timeout and end-button paths
 * each go to the home screen and finish, and onDestroy then stops playback, the timer, the wake
 * lock and the notification. The inner classes share state only through the activity's fields.
 */
package velvofen.prankcall.fake_audio;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.picker.CallDatabaseHelper;

import com.bumptech.glide.Glide;

import mehdi.sakout.fancybuttons.FancyButton;

import velvofen.prankcall.R;

public class FCPCallActivity extends AppCompatActivity implements SensorEventListener
{
    public TextView statusView;
    public TextView numberView;
    public TextView nameView;
    public TextView durationView;
    public ImageView photoView;
    public ImageView answerImage, declineImage;
    public LinearLayout buttonsLayout;
    public FancyButton dialerButton;
    public FancyButton speakerButton;
    public FancyButton endButton;
    public FancyButton muteButton;
    public FancyButton holdButton;

    public String callerName;
    public String callerNumber;
    public String photoUrl,ringtoneUriText;
    public Uri ringtoneUri;
    public Ringtone ringtone;
    /**
     * Milliseconds the screen rings before TimeoutRunnable ends the call; onCreate sets it to
     * 15000, and answering removes that pending task.
     */
    public long ringTimeout;

    /**
     * These flags only swap button icons or status text; none of them changes audio routing or
     * playback.
     */
    public boolean muted, speakerOn, onHold;
    /**
     * Only one of mediaPlayer and ringtone is created, depending on the ringtoneuri extra, so stop
     * calls on the other one land in the surrounding catch blocks.
     */
    public MediaPlayer mediaPlayer;
    public FCPSlider callSlider;

    public Handler timeoutHandler = new Handler();
    public Runnable timeoutTask;

    public Handler timerHandler = new Handler();
    /**
     * Filled by DurationUpdater on each pass from totalElapsedMillis; hours is not capped at 24.
     */
    public int hours=0, minutes=0, seconds=0;
    public long startTime = 0L;
    public long elapsedMillis = 0L;
    public long accumulatedMillis = 0L;
    public Runnable durationTask = new DurationUpdater();
    public long totalElapsedMillis=0;

    public PowerManager.WakeLock wakeLock;

    public Notification.Builder notificationBuilder;

    /**
     * Scales a pixel size laid out for a 720-pixel-wide screen to the current width, e.g. on a
     * 1080-wide display the ratio is 1.5, so 100 becomes 150 and 24 becomes 36.
     */
    public int scaleToScreen(int originalPixelAmount)
    {
        float ratio = (getWindowManager().getDefaultDisplay().getWidth() / 720.0f);
        int scaledAmount = (int) (Math.round((double) (ratio * originalPixelAmount)));
        return scaledAmount;
    }

    @Override
    @SuppressLint("InvalidWakeLockTag")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Together these three flags let the activity show over the keyguard and light the screen
        // when it is launched while the phone is locked.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);


        setContentView(R.layout.audio_call_activity);

        Bundle extras = getIntent().getExtras();
        // The name and photo extras must be present, because the equals checks below call methods
        // on them and a null value would throw.
        callerName = extras.getString("name");
        callerNumber = extras.getString("number");
        photoUrl = extras.getString("photo");
        // Optional; when it is absent the default system ringtone is played through MediaPlayer
        // instead of Ringtone.
        ringtoneUriText = extras.getString("ringtoneuri");
        ringTimeout = 15000; //in ms
        muted = speakerOn = onHold = false;

        // Set up views
        statusView = findViewById(R.id.status);
        numberView = findViewById(R.id.number);
        nameView = findViewById(R.id.name);
        durationView = findViewById(R.id.duration);
        photoView = findViewById(R.id.image);
        buttonsLayout = findViewById(R.id.buttonsLayout);

        //set custom fonts
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "light.ttf");
        nameView.setTypeface(lightFont);
        numberView.setTypeface(lightFont);
        durationView.setTypeface(lightFont);

        // For an empty or unknown name the number goes into the large name view and the name text
        // into the smaller number view.
        if(callerName.equals("") || callerName.equals("unknown") || callerName.equals("Unknown")) {
            numberView.setText(callerName);
            nameView.setText(callerNumber);
        }
        else {
            nameView.setText(callerName);
            numberView.setText(callerNumber);
        }

        // The literal string "false" means no photo, so the image is hidden; any other value is
        // handed to Glide to load.
        if (photoUrl.equals("false")) {
            photoView.setVisibility(View.GONE);
        }
        else {
            Glide.with(this).load(photoUrl).into(photoView);
        }

        //delete entry from database
        CallDatabaseHelper databaseHelper = new CallDatabaseHelper(this,null);
        // The id extra is the same row id the boot receiver uses as its alarm request code;
        // Bundle.getInt yields 0 when it is missing, as happens on a relaunch from the
        // notification below.
        databaseHelper.deleteRecord(extras.getInt("id"));

        //setup notification
        Intent newIntent = new Intent(this, FCPCallActivity.class);
        newIntent.putExtra("name",callerName);
        newIntent.putExtra("number",callerNumber);
        newIntent.putExtra("photo",photoUrl);
        // Request code 0 with FLAG_UPDATE_CURRENT means one shared PendingIntent whose extras are
        // replaced each time a call screen is created.
        PendingIntent pending = PendingIntent.getActivity(this, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder = new Notification.Builder(this);
        notificationBuilder
                .setContentTitle("Incoming Call")
                .setContentText("There's a call for you");

            notificationBuilder.setSmallIcon(R.drawable.call_notification);

        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentIntent(pending);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id is reused by ConnectCallRunnable to replace this notification and by
        // cancelNotification to remove it.
        nm.notify(1789456, notificationBuilder.build());




        dialerButton = findViewById(R.id.dialer);
        speakerButton = findViewById(R.id.speaker);
        endButton = findViewById(R.id.end);
        muteButton = findViewById(R.id.mute);
        holdButton = findViewById(R.id.hold);

        // Padding is 36 pixels on a 1280-tall screen, scaled by height, e.g. a 1920-tall display
        // gives 54.
        float bottomPaddingFloat = getWindowManager().getDefaultDisplay().getHeight() / 1280.0f * 36;
        int bottomPadding = (int)(Math.round((double) bottomPaddingFloat));
        buttonsLayout.setPadding(0, 0, 0, bottomPadding);

        // Attempt to play ringtone
        try {
            if(ringtoneUriText==null) {
                mediaPlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                mediaPlayer.start();
            }
            else {
                ringtoneUri = Uri.parse(ringtoneUriText);
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
                ringtone.play();
            }
        }

        catch (Exception e ) {
            // On failure only the extras are logged and the call screen carries on without sound.
            Log.i("Excepation", "Error-->"+extras.toString());
        }




        callSlider = findViewById(R.id.call);
        answerImage = findViewById(R.id.answerImage);
        declineImage = findViewById(R.id.declineImage);
        // Progress 50 is the resting centre; moving below 11 answers and above 89 declines, as
        // handled in SlideListener.
        callSlider.setProgress(50);


        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // On older platforms or devices without proximity support wakeLock stays null, which the
        // release paths below either check for or catch.
        if ( (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) && (powerManager.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) ) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "new wakelock");
            // Without reference counting a single release drops the lock, and further release
            // calls on an unheld lock do nothing, so the several release paths below can overlap.
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }

        timeoutTask = new TimeoutRunnable();
        timeoutHandler = new Handler();
        // The handler made here replaces the one from the field initialiser, and every later
        // removeCallbacks goes to this one.
        timeoutHandler.postDelayed(timeoutTask, ringTimeout);

        callSlider.setOnTouchListener(new ThumbTouchListener());
        callSlider.setOnSeekBarChangeListener(new SlideListener());

        LinearLayout.LayoutParams dialerButtonLayoutParams=new LinearLayout.LayoutParams
                (scaleToScreen(100),scaleToScreen(100));
        dialerButtonLayoutParams.setMargins(0,0,0,0);
        dialerButton.setLayoutParams(dialerButtonLayoutParams);

        LinearLayout.LayoutParams smallButtonLayoutParams=new LinearLayout.LayoutParams
                (scaleToScreen(100),scaleToScreen(100));
        smallButtonLayoutParams.setMargins(scaleToScreen(24),0,0,0);
        speakerButton.setLayoutParams(smallButtonLayoutParams);
        muteButton.setLayoutParams(smallButtonLayoutParams);
        holdButton.setLayoutParams(smallButtonLayoutParams);

        LinearLayout.LayoutParams endButtonLayoutParams=new LinearLayout.LayoutParams
                (scaleToScreen(112),scaleToScreen(112));
        endButtonLayoutParams.setMargins(scaleToScreen(24),0,0,0);
        endButton.setLayoutParams(endButtonLayoutParams);

        endButton.setOnClickListener(new EndClickListener());
        muteButton.setOnClickListener(new MuteClickListener());
        speakerButton.setOnClickListener(new SpeakerClickListener());
        holdButton.setOnClickListener(new HoldClickListener());
    }

    /**
     * Removes the call notification by the shared fixed id.
     */
    public void cancelNotification()
    {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(1789456);
    }

    @Override
    public void onBackPressed()
    {
        // Stop the default ringtone
        try {
            // The default player is stopped only while the slider is still visible, which is while
            // the call is still ringing.
            if (callSlider.getVisibility() == View.VISIBLE) {
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
            }
        } catch (Exception e) {
            Log.i("Exception", "e-->" + e.toString());
        }

        // The home screen is opened without finish, so the activity stays alive and a pending
        // timeout still fires later.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Stop the default ringtone
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        } catch (Exception e) {
            Log.i("Exception", "e-->" + e.toString());
        }

        // The answered call's timer reposts itself, and a call can end here without an end path.
        timerHandler.removeCallbacks(durationTask);
        if (wakeLock != null) {
            wakeLock.release();
        }
        cancelNotification();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) { }

    public class ThumbTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // A press outside the thumb leaves the answer and decline images hidden and the
                // ringtone playing; in every case the method returns false, so the SeekBar still
                // handles the touch itself.
                if (callSlider.getThumb().getBounds().contains((int)event.getX(), (int)event.getY())) {
                    answerImage.setVisibility(View.VISIBLE);
                    declineImage.setVisibility(View.VISIBLE);

                    callSlider.setThumb(getResources().getDrawable(R.drawable.thumb_pressed));
                    findViewById(R.id.loadingCircle).setVisibility(View.INVISIBLE);
                }
                else {
                    return false;
                }
                try {
                    ringtone.stop();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_UP) {
                if(callSlider.getProgress()==0 && callSlider.getProgress()==100)
                    return false;
                // Releasing the thumb snaps the slider back to the centre and restores the idle
                // visuals before the ringtone stop below.
                callSlider.setProgress(50);
                answerImage.setVisibility(View.GONE);
                declineImage.setVisibility(View.GONE);
                callSlider.setThumb(getResources().getDrawable(R.drawable.thumb));
                findViewById(R.id.loadingCircle).setVisibility(View.VISIBLE);
                try {
                    ringtone.stop();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }

    public class SlideListener implements SeekBar.OnSeekBarChangeListener
    {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser)
        {
            // Stop the default ringtone
            if (progressValue < 11) {
                try {
                    mediaPlayer.stop();
                }
                catch (Exception e) {
                    Log.d("MyLogUnique", "error is ->" + e.toString());
                }

                // Disabling the slider keeps further drags from firing the answer branch again.
                callSlider.setEnabled(false);
                declineImage.setVisibility(View.GONE);
                answerImage.setBackgroundResource(R.drawable.thumb_pressed);

                ObjectAnimator answerFade = ObjectAnimator.ofFloat(answerImage, "alpha", 1f, 0f);
                answerFade.setDuration(1000);
                answerFade.start();
                callSlider.setVisibility(View.GONE);

                Handler connectCallHandler = new Handler();
                // The one-second delay matches the answer image's fade before the in-call screen
                // appears.
                connectCallHandler.postDelayed(new ConnectCallRunnable(), 1000);
            }
            else if (progressValue > 89) {
                try {
                    mediaPlayer.stop();
                }
                catch (Exception e) {
                    Log.d("MyLogUnique", "error is ->" + e.toString());
                }

                callSlider.setVisibility(View.GONE);
                answerImage.setVisibility(View.GONE);
                callSlider.setEnabled(false);
                declineImage.setBackgroundResource(R.drawable.thumb_pressed);
                statusView.setText("Call Ended");
                // The notification is cancelled at once, while the screen is only left one second
                // later, after showing "Call Ended".
                cancelNotification();
                Handler redirectHandler = new Handler();
                redirectHandler.postDelayed(new EndCallRunnable(), 1000);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { }

        public class ConnectCallRunnable implements Runnable
        {
            @Override
            public void run()
            {
                // Start point for DurationUpdater, which subtracts it from the current uptime on
                // each pass.
                startTime = SystemClock.uptimeMillis();
                timerHandler.postDelayed(durationTask, 0);
                // Without this removal an answered call would still be ended once ringTimeout ran
                // out.
                timeoutHandler.removeCallbacks(timeoutTask);
                durationView.setVisibility(View.VISIBLE);
                statusView.setText("Call In Progress");

                // The same builder and id are reused, so this replaces the ringing notification
                // instead of adding a second one.
                notificationBuilder.setContentTitle("Ongoing Call");
                notificationBuilder.setContentText("You are connected to a call");
                        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(1789456, notificationBuilder.build());

                answerImage.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);
                // The button row slides up from 200 pixels below its place over one second.
                ObjectAnimator buttonsSlideIn = ObjectAnimator.ofFloat(buttonsLayout, "translationY", 200, 0);
                buttonsSlideIn.setDuration(1000);
                buttonsSlideIn.start();
            }
        }

        public class EndCallRunnable implements Runnable
        {
            @Override
            public void run()
            {
                // Release the wake-lock if we have one
                if(wakeLock != null){
                    wakeLock.release();
                }

                // Redirect to home screen
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                // Removing the timeout keeps it from running its ending path after the activity
                // has finished.
                timeoutHandler.removeCallbacks(timeoutTask);
                finish();
            }
        }
    }

    public class TimeoutRunnable implements Runnable
    {
        @Override
        public void run()
        {
            // Stop the default ringtone
            try{
                // Both players are stopped because only one of them was created; the other throws
                // and is caught.
                mediaPlayer.stop();
            }
            catch(Exception e){
                Log.d("MyLogUnique","error is ->"+e.toString());
            }
            try {
                ringtone.stop();
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            answerImage.setVisibility(View.GONE);
            declineImage.setVisibility(View.GONE);
            callSlider.setEnabled(false);
            callSlider.setVisibility(View.GONE);
            findViewById(R.id.loadingCircle).setVisibility(View.GONE);
            statusView.setText("Call Ended");
            cancelNotification();

            try {
                // A null wakeLock throws here and is caught, so the missed-call screen is still
                // shown.
                if(wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }

            Handler redirectHandler = new Handler();
            // The two-second delay keeps "Call Ended" visible before the home screen is opened.
            redirectHandler.postDelayed(new HomeRedirectRunnable(), 2000);
        }

        public class HomeRedirectRunnable implements Runnable
        {
            @Override
            public void run()
            {
                // Release the wake-lock if we have one
                if(wakeLock != null){
                    wakeLock.release();
                }

                Log.d("MyLog","111");
                // Redirect to home screen
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                timeoutHandler.removeCallbacks(timeoutTask);
                finish();
            }
        }
    }

    public class DurationUpdater implements Runnable
    {
        @Override
        public void run()
        {
            // Worked example: a total of 3,725,000 ms gives 3725 seconds, 62 minutes and 1 hour,
            // then 2 minutes and 5 seconds remain, shown as "01:02:05"; under an hour only minutes
            // and seconds are shown.
            elapsedMillis = SystemClock.uptimeMillis() - startTime;
            totalElapsedMillis = accumulatedMillis + elapsedMillis;
            seconds = (int) (totalElapsedMillis / 1000);
            minutes = seconds / 60;
            hours = minutes / 60;
            minutes = minutes % 60;
            seconds = seconds % 60;

            String durationStamp = "";
            if(hours==0) {
                durationStamp = String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            }
            else {
                durationStamp = String.format("%02d", hours) + ":"+ String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
            }

            durationView.setText(durationStamp);

            // The task reposts itself with no delay, so it runs again on every pass of the main
            // looper until onDestroy removes it.
            timerHandler.postDelayed(this, 0);
        }
    }

    public class MuteClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Only the flag and the icon change, and the icon shows the action the next tap would
            // take.
            if(muted==true) {
                muted = false;
                muteButton.setIconResource(R.drawable.mute);
            }
            else {
                muted = true;
                muteButton.setIconResource(R.drawable.unmute);
            }
        }
    }

    public class SpeakerClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            if(speakerOn==true) {
                speakerOn = false;
                speakerButton.setIconResource(R.drawable.speaker);
            }
            else {
                speakerOn = true;
                speakerButton.setIconResource(R.drawable.speaker_off);
            }
        }
    }

    public class EndClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Every control but the end button is hidden, and the end button stops taking clicks
            // so the end path runs once.
            statusView.setText("Call Ended");
            durationView.setVisibility(View.GONE);
            dialerButton.setVisibility(View.GONE);
            speakerButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.GONE);
            holdButton.setVisibility(View.GONE);
            endButton.setClickable(false);

            LinearLayout.LayoutParams endButtonLayoutParams=(LinearLayout.LayoutParams)
                    endButton.getLayoutParams();
            // The left margin is dropped now that the end button is the only button left in the
            // row.
            endButtonLayoutParams.setMargins(0,0,0,0);
            endButton.setLayoutParams(endButtonLayoutParams);
            cancelNotification();

            try {
                if(wakeLock.isHeld()) {
                    wakeLock.release();
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }

            // User clicked the end call button
            Handler redirectHandler = new Handler();
            // Two seconds pass on the "Call Ended" screen before GoHomeRunnable leaves it.
            redirectHandler.postDelayed(new GoHomeRunnable(), 2000);
        }

        public class GoHomeRunnable implements Runnable
        {
            @Override
            public void run()
            {
                // Release the wake-lock if we have one
                if(wakeLock != null){
                    wakeLock.release();
                }

                // Redirect to home screen
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                timeoutHandler.removeCallbacks(timeoutTask);
                finish();
            }
        }
    }

    public class HoldClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // Only the status text shows the hold state; the duration timer keeps counting while
            // on hold.
            if(onHold==true) {
                onHold = false;
                statusView.setText("Call In Progress");
            }
            else {
                onHold = true;
                statusView.setText("Call On Hold");
            }
        }
    }
}
