/*
 * Sets up a fake incoming call (caller name, number, optional photo and ringtone) and either
 * starts it now or schedules it. Start launches FCPCallActivity directly. Schedule chains the date
 * picker (onDateSet) into the time picker (onTimeSet), which turns the combined text into epoch
 * millis for scheduleCall; that method sets an exact alarm for FCPCallReceiver and stores a row in
 * the receivercall table. The photo and ringtone come back through onActivityResult and sit in
 * photoPath and ringtoneUri until a call is started or scheduled. onCreate also asks for storage
 * permissions, counts visits to space out an interstitial, and loads two native ads, with
 * onAdLoaded filling the ad card.
 */
package velvofen.prankcall.fake_audio;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;
import com.wdullaer.materialdatetimepicker.time.Timepoint;

import app.ads.AdPlacementIds;
import app.ads.InterstitialHelper;
import app.ads.picker.CallDatabaseHelper;
import app.ads.picker.FakeCallMediaLogger;
import app.ads.picker.FakeCallNativeAdListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import velvofen.prankcall.R;

/**
 * Audio Call Settings
 * Shows Facebook Audience Network ads.
 */

public class FCPCallConfig extends AppCompatActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, NativeAdListener {

    /**
     * Set in onRequestPermissionsResult after a denial, when the system no longer offers a
     * rationale for the permission; the dialog's Yes button then opens the app's settings page
     * instead of asking again.
     */
    public boolean permissionRationale = false;

    /**
     * Sent to FCPPhotoPicker as extras; the picker applies them only when they are non-zero.
     */
    public int primaryColor = Color.parseColor("#555555");
    public int primaryColorDark = Color.parseColor("#000000");

    /**
     * scheduledDate holds "dd MMM yyyy" after the date pick, and onTimeSet prefixes "HH mm ".
     * photoPath starts as the text "false", meaning no photo was picked, and is replaced by the
     * picker's path.
     */
    public String scheduledDate, photoPath;
    /**
     * Indexed by the date picker's zero-based month; the English abbreviations must match the
     * Locale.US "MMM" parse in onTimeSet.
     */
    public String[] monthNames = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    public EditText nameInput, numberInput;
    public Button startButton, scheduleButton, ringtoneButton;
    public ImageView photoImage;
    public CheckBox photoCheck;
    /**
     * Holds the last picked sound, used to show its title on the ringtone button; being static, it
     * is shared by all instances of the activity.
     */
    public static Ringtone ringtone;
    /**
     * FB Audience Network Ads
     */
    public NativeAd nativeAd;
    public NativeBannerAd nativeBannerAd;
    public AdChoicesView adChoicesView;
    public LinearLayout adContainer, adChoicesContainer, adView;
    public NativeAdLayout nativeAdLayout;
    public CardView adCardView;
    /**
     * Stays null until a sound is picked; while null, neither the immediate call nor the scheduled
     * call carries a "ringtoneuri" extra.
     */
    public Uri ringtoneUri = null;

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Day 5 with month index 2 gives "05 MAR" followed by the year, the date part that
        // onTimeSet later parses.
        scheduledDate = String.format("%02d", dayOfMonth) + " " + monthNames[monthOfYear] + " " + year;

        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // The time picker opens at the current hour and minute in 12-hour mode, because the last
        // argument is false.
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(this, hour, minute, false);

        // If today is picked, the earliest selectable time is one minute past the current hour and
        // minute, at second 5. Minute 59 carries into the next hour.
        if (dayOfMonth == now.get(Calendar.DAY_OF_MONTH) && monthOfYear == now.get(Calendar.MONTH) && year == now.get(Calendar.YEAR)) {
            Timepoint min = new Timepoint(hour + (minute + 1) / 60, (minute + 1) % 60, 5);
            timePickerDialog.setMinTime(min);
        }

        timePickerDialog.setOkText("Schedule");
        timePickerDialog.setCancelText("Cancel");
        // Pressing OK calls onTimeSet on this activity, which completes the scheduling.
        timePickerDialog.show(FCPCallConfig.this.getFragmentManager(), "TimePickerDialog");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_call_config);

        //Granting Local Storage Permission For Android 6 or above
        requestStoragePermissions();

        //FB Audience Network Ads
        nativeBannerAd = new NativeBannerAd(this, AdPlacementIds.bannerPlacementId);
        // The banner's callbacks go to a separate listener, so the NativeAdListener methods of
        // this class only ever see nativeAd.
        nativeBannerAd.setAdListener(new FakeCallNativeAdListener(this));
        nativeBannerAd.loadAd();

        adContainer = findViewById(R.id.native_ad_container);
        LayoutInflater inflater = getLayoutInflater();
        // The card is inflated without attaching it and then added by hand; the container stays
        // hidden until onAdLoaded has filled the card.
        adCardView = (CardView) inflater.inflate(R.layout.native_ad_unit, adContainer, false);
        adContainer.addView(adCardView);
        adContainer.setVisibility(View.GONE);

        nativeAd = new NativeAd(getApplicationContext(), AdPlacementIds.nativePlacementId);
        nativeAd.setAdListener(this);
        nativeAd.loadAd();

        //Audio Call Settings
        scheduleButton = findViewById(R.id.schedule);
        ringtoneButton = findViewById(R.id.ringtone);
        nameInput = findViewById(R.id.name);
        numberInput = findViewById(R.id.number);
        photoCheck = findViewById(R.id.photoCheck);
        photoImage = findViewById(R.id.photo);
        // "false" is the value every consumer treats as "no photo".
        photoPath = "false";
        startButton = findViewById(R.id.start);

        //Visit counter for the interstitial ad
        SharedPreferences sharedPreferences = getSharedPreferences("first_time", Context.MODE_PRIVATE);
        // The visit counter defaults to 0. Visits one to three store 1, 2 and 3. The fourth visit
        // reads 3, shows the interstitial and stores 1, so the ad appears on the fourth visit and
        // then on every third visit after it.
        int count = sharedPreferences.getInt("count", 0);
        if (count == 3) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("count", 0); // 0 is the value you want to save
            // commit writes synchronously, so the reset is stored before the interstitial is
            // shown.
            editor.commit();
            //Show Interstitial Ad
            InterstitialHelper.showInterstitialAd(FCPCallConfig.this);
            count = 0;
        }
        count = count + 1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("count", count);
        editor.commit();

        //START CALL
        startButton.setOnClickListener(v -> {
            // Starts the call at once with the same extras the alarm path sends, except the "time"
            // label; the id is the current millis cut down to int.
            Intent startIntent = new Intent(FCPCallConfig.this, FCPCallActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startIntent.putExtra("name", nameInput.getText().toString());
            startIntent.putExtra("number", numberInput.getText().toString());
            startIntent.putExtra("photo", photoPath);
            if (ringtoneUri != null) {
                startIntent.putExtra("ringtoneuri", ringtoneUri.toString());
            }
            // The cast keeps only the low 32 bits of the millisecond clock, so the id can be
            // negative.
            startIntent.putExtra("id", (int) System.currentTimeMillis());
            startIntent.putExtra("dif", "dif");
            startActivity(startIntent);
        });

        photoImage.setOnClickListener(v -> {
            Intent photo = new Intent(FCPCallConfig.this, FCPPhotoPicker.class);
            photo.putExtra("colorPrimary", primaryColor);
            photo.putExtra("colorPrimaryDark", primaryColorDark);
            // Request code 100 is matched in onActivityResult, which reads the picked file from
            // the "path" extra.
            startActivityForResult(photo, 100);
        });

        scheduleButton.setOnClickListener(v -> {

            Calendar now = Calendar.getInstance();
            int year = now.get(Calendar.YEAR);
            int month = now.get(Calendar.MONTH);
            int day = now.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, year, month, day);
            // Days before today cannot be picked, so the earliest schedulable moment is today
            // after the time-picker minimum set in onDateSet.
            datePickerDialog.setMinDate(now);
            datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            datePickerDialog.setOkText("Next");
            datePickerDialog.setCancelText("Cancel");
        });

        ringtoneButton.setOnClickListener(view -> {
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            // The picker lists both ringtones and notification sounds; its "default" entry stands
            // for the notification default.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // Request code 1 is matched in onActivityResult to store the picked URI.
            startActivityForResult(intent, 1);
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation needs a parent activity declared in the manifest; without one, this throws
        // instead of navigating. Every item returns true, so all menu selections are treated as
        // handled.
        if (item.getItemId() == android.R.id.home) {
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent == null) {
                throw new IllegalArgumentException("Activity " +
                        FCPCallConfig.class.getSimpleName() +
                        " does not have a parent activity name specified." +
                        " (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  " +
                        "element in your manifest?)");
            } else {
                navigateUpTo(upIntent);
            }
        }
        return true;
    }

    /**
     * Takes the epoch millis to fire at and the label to show. It saves the photo preference, arms
     * an exact wake-up alarm for FCPCallReceiver, shows the label on the schedule button, inserts
     * the call row, hides the keyboard and bumps the "times" counter. The preference honours
     * photoCheck, while the alarm extras and the row carry photoPath as it is.
     */
    public void scheduleCall(long selectedTime, String dateToDisplay) {
        // Reads the times a call was set
        SharedPreferences callPreferences = getSharedPreferences("callTimes", Context.MODE_PRIVATE);
        // Defaults to 1 when nothing is stored, and is only written back, incremented, at the end
        // of this method.
        int times = callPreferences.getInt("times", 1);

        SharedPreferences photoPreference = getSharedPreferences("photo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = photoPreference.edit();
        editor.putString("photo", photoCheck.isChecked() ? photoPath : "false");
        editor.apply();

        // Adds the call to the database
        CallDatabaseHelper receiverDatabase = new CallDatabaseHelper(FCPCallConfig.this, null);
        // Fixed column values for every call row; only the id, name, number, photo and time differ
        // per call.
        String type = "Call";
        String title = "";
        String halfDate = "";
        String fullDate = "";
        int smallIcon = 1;

        // One id ties together the PendingIntent request code, the receiver's "id" extra and the
        // database row.
        int id = (int) System.currentTimeMillis();
        Intent receiverIntent = new Intent(FCPCallConfig.this, FCPCallReceiver.class);
        receiverIntent.putExtra("name", nameInput.getText().toString());
        receiverIntent.putExtra("number", numberInput.getText().toString());
        receiverIntent.putExtra("photo", photoPath);
        if (ringtoneUri != null) {
            receiverIntent.putExtra("ringtoneuri", ringtoneUri.toString());
        }
        receiverIntent.putExtra("id", id);
        receiverIntent.putExtra("time", dateToDisplay);

        // Below KITKAT no alarm is set, yet the button label still changes and the row is still
        // inserted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The call's id is the request code, so each scheduled call keeps its own
            // PendingIntent, alarm and extras.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, selectedTime, PendingIntent.getBroadcast(FCPCallConfig.this, id, receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        }
        // The label has the "HH mm dd MMM yyyy" form built in onTimeSet.
        scheduleButton.setText(dateToDisplay);

        ContentValues values = new ContentValues();
        // The row takes the intent's id, so the call screen and the boot receiver find it by it.
        values.put("id", id);
        values.put("type", type);
        values.put("title", title);
        values.put("halfdate", halfDate);
        values.put("fulldate", fullDate);
        values.put("smallicon", smallIcon);
        values.put("name", nameInput.getText().toString());
        values.put("number", numberInput.getText().toString());
        values.put("photo", photoPath);
        // When called from onTimeSet, scheduledDate already holds the full time-and-date text, the
        // same as dateToDisplay.
        values.put("time", scheduledDate);
        // The database is opened, used for one insert, and closed again within this call.
        SQLiteDatabase database = receiverDatabase.getWritableDatabase();
        database.insert("receivercall", null, values);
        database.close();

        // Hides the keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Increments the times a call was set
        SharedPreferences.Editor timesEditor = callPreferences.edit();
        timesEditor.putInt("times", times + 1); // value to store
        timesEditor.apply();
    }

    /**
     * Logs which ad part received an ACTION_DOWN. It returns false so the touch is not consumed
     * and the ad SDK still handles the click. It is static so it can be passed as a method
     * reference in onAdLoaded.
     */
    public static boolean logAdTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switch (v.getId()) {
                case R.id.native_ad_call_to_action:
                    Log.d("FCPCallConfig", "Call to action button clicked");
                    break;
                case R.id.native_ad_media:
                    Log.d("FCPCallConfig", "Main image clicked");
                    break;
                default:
                    Log.d("FCPCallConfig", "Other ad component clicked");
            }
        }
        return false;
    }

    public static String getLogTag() {
        return "FCPCallConfig";
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // hourOfDay is always in 24-hour form whatever the picker's display mode, and the seconds
        // value is ignored. For example, 9:05 becomes "09 05"; with "05 MAR" plus the year, the
        // result is "09 05 05 MAR" plus the year.
        String time = String.format("%02d", hourOfDay) + " " + String.format("%02d", minute);

        // onDateSet must run first, since it sets scheduledDate to the date part that is extended
        // here.
        scheduledDate = time + " " + scheduledDate;

        try {
            // Locale.US makes "MMM" match the English abbreviations in monthNames whatever the
            // device language; parsing uses the device's default time zone. If parsing fails, only
            // a toast is shown and nothing is scheduled.
            SimpleDateFormat format = new SimpleDateFormat("HH mm dd MMM yyyy", Locale.US);
            Date date = format.parse(scheduledDate);
            long millis = date.getTime();
            scheduleCall(millis, scheduledDate);

        } catch (ParseException e) {
            Toast.makeText(this, "Unable to parse date", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photo result (request code 100): the returned path replaces the "false" marker and is
        // shown in the image view.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            photoPath = data.getStringExtra("path");
            Glide.with(this).load(photoPath).into(photoImage);
        }

        //Pick ringtone for audio
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Ringtone result (request code 1): the URI is kept for later call extras, and the
            // sound's title is shown on the button.
            ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
            Log.d("MyLog", "Sel Uri " + ringtoneUri);
            ringtoneButton.setText(" " + ringtone.getTitle(this));

        }

    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    /**
     * Fills the pre-inflated card from nativeAd. It drops the previous view registration, inserts
     * the AdChoices view, shows the container, binds the texts, registers the icon, media and
     * call-to-action as clickable, tags each view's role and attaches the touch logger.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        // Race-condition check
        if (nativeAd == null || nativeAd != ad) {
            // Ignores callbacks for any ad other than the current nativeAd.
            return;
        }

        if (adCardView == null) {
            return;
        }

        // Unregister last ad
        nativeAd.unregisterView();

        // Add the AdChoices icon
        adChoicesContainer = adCardView.findViewById(R.id.ad_choices_container);
        adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
        // Index 0 puts the AdChoices view first in its container.
        adChoicesContainer.addView(adChoicesView, 0);
        // The ad container becomes visible only once this native ad has loaded.
        adContainer.setVisibility(View.VISIBLE);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = adCardView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adCardView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adCardView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adCardView.findViewById(R.id.native_ad_media);
        TextView sponsoredLabel = adCardView.findViewById(R.id.native_ad_sponsored_label);

        nativeAdMedia.setListener(new FakeCallMediaLogger());

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        TextView nativeAdSocialContext = adCardView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adCardView.findViewById(R.id.native_ad_call_to_action);

        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift.
        nativeAdCallToAction.setVisibility(
                nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);


        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);

        // Register the clickable views with the native ad instance.
        nativeAd.registerViewForInteraction(adCardView, nativeAdMedia, nativeAdIcon, clickableViews);
        // The tags tell the ad SDK which asset each view shows.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);

        //Set Ad Touch Listener
        nativeAd.setOnTouchListener(FCPCallConfig::logAdTouch);
    }

    /**
     * Takes a View so it can serve as a click handler; it acts the same as the back button.
     */
    public void backk(View view) {
        onBackPressed();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    /**
     * Runs only on M and above. It collects the two storage permissions not yet granted and, if
     * any are missing, shows a dialog that cannot be cancelled. No closes every activity in the
     * task. Yes either requests the missing permissions with code 100 or, once permissionRationale
     * is set, opens the app's settings page. onRequestPermissionsResult calls this again while any
     * permission is denied, so the dialog keeps coming back.
     */
    public final void requestStoragePermissions() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionDenied = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionDenied.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                permissionDenied.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionDenied.size() > 0) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.audio_dailog_permission);
                // Not cancellable, so the user must choose one of the two buttons.
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView permissionNo = dialog.findViewById(R.id.permissionNo);
                permissionNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog.cancel();
                        finishAffinity();
                    }
                });

                TextView permissionYes = dialog.findViewById(R.id.permissionYes);
                permissionYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        dialog.cancel();
                        if (permissionRationale) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            String[] permission = new String[permissionDenied.size()];
                            // Code 100 routes the answer to the first branch of
                            // onRequestPermissionsResult.
                            requestPermissions(permissionDenied.toArray(permission), 100);
                        }
                    }
                });
                dialog.show();

            }
        }


    }

    /**
     * For code 100, it gathers the denied permissions, sets permissionRationale and shows the
     * permission dialog again. Example: if the user denies READ_EXTERNAL_STORAGE with "don't ask
     * again", no rationale is offered, permissionRationale becomes true, and the next Yes opens
     * the settings page. Any other code shows a dialog whose Close button ends all activities in
     * the task.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            ArrayList<String> permissionDenied = new ArrayList<>();
            //If request is cancelled, the result arrays are empty.
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    Log.e("In Permission", " BottomTabActivity " + permissions[i] + " result " + grantResults[i]);
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("sss", "fdg" + grantResults[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        permissionDenied.add(permissions[i]);
                    }
                }
            }
            if (permissionDenied.size() > 0) {
                for (int i = 0; i < permissionDenied.size(); i++) {
                    // Each pass overwrites the flag, so only the last denied permission decides
                    // its value.
                    permissionRationale = !shouldShowRequestPermissionRationale(permissionDenied.get(i));
                }
                requestStoragePermissions();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(FCPCallConfig.this);
            builder.setTitle("Sorry");
            builder.setCancelable(false);
            builder.setMessage("Please give all permission");
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishAffinity();
                }
            });
            builder.show();
        }
    }
}
