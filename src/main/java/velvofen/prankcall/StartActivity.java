/*
 * Runs the main menu screen. Each creation counts launches in the first_time preferences and shows
 * an interstitial on every fourth one. It then either schedules a repeating notification alarm or
 * asks for the listed permissions, loads a native banner and a native ad when online, and builds a
 * card-style navigation drawer and two buttons leading to the audio and video call screens. The
 * activity is the native ad's own listener, so onAdLoaded fills the inflated ad card once the ad
 * arrives. The receiver registered while scheduling is kept in a field and unregistered in
 * onDestroy, and onRequestPermissionsResult retries scheduling after the permission dialog.
 */
package velvofen.prankcall;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.ads.AdPlacementIds;
import app.ads.InterstitialHelper;
import app.ads.MediaViewLogger;
import app.ads.NativeBannerAdListener;
import app.dialogs.RateUsDialogFragment;
import app.dialogs.ShareDialogFragment;
import app.permission.PermissionHelper;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.material.navigation.NavigationView;
import com.rupins.drawercardbehaviour.CardDrawerLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import velvofen.prankcall.fake_audio.FCPCallConfig;
import velvofen.prankcall.fake_video.HelpActivity;
import velvofen.prankcall.fake_video.ListingActivity;
import velvofen.prankcall.fake_video.utils.NotificationReceiver;

public class StartActivity extends AppCompatActivity implements NativeAdListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Log tag used by onAdTouch.
     */
    public static final String TAG = StartActivity.class.getSimpleName();
    public CardDrawerLayout drawerLayout;
    // Registered by scheduleDailyNotification, unregistered with this screen.
    public NotificationReceiver receiver;
    public TextView versionText;
    public TextView titleText;
    public Button audioButton;
    public Button videoButton;
    /**
     * Taken in onCreate from the launching intent's FromVideo extra, or from the saved state when
     * the activity is recreated.
     */
    public Boolean fromVideo = false;
    public LinearLayout adContainer;
    public NavigationView navigationView;
    public Toolbar toolbar;
    /**
     * True for 2 s after a first back press; a second press inside that window exits.
     */
    public boolean exitPending = false;
    public NativeAdLayout nativeAdLayout;
    public com.facebook.ads.AdChoicesView adChoicesView;
    public LinearLayout adChoicesContainer;
    /**
     * Held so that onAdLoaded can ignore callbacks for any other ad, since this activity is the
     * listener.
     */
    public NativeAd nativeAd;
    /**
     * Inflated from native_ad_unit in onCreate only when online; onAdLoaded returns early while it
     * is null.
     */
    public CardView adCard;
    /**
     * Loaded alongside nativeAd but reported to its own NativeBannerAdListener, not to this
     * activity.
     */
    public NativeBannerAd nativeBannerAd;
    public LinearLayout adView;

    /**
     * Touch listener for the native ad: on ACTION_DOWN it logs which part was pressed, and it
     * returns false so the touch is not consumed and the views' own click handling still runs.
     */
    public static boolean onAdTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int id = view.getId();
            if (id == R.id.native_ad_call_to_action) {
                Log.d(TAG, "Call to action button clicked");
            } else if (id == R.id.native_ad_media) {
                Log.d(TAG, "Main image clicked");
            } else {
                Log.d(TAG, "Other ad component clicked");
            }
        }
        return false;
    }

    /**
     * Shows the same dialog, with the same fragment tag, as the rate_us drawer item.
     */
    public void Rate(View view) {
        DialogFragment dialogFragment = new RateUsDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "Rate Us");
    }

    /**
     * Shows the same dialog, with the same fragment tag, as the share drawer item.
     */
    public void Share(View view) {
        DialogFragment dialogFragment = new ShareDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "Popup share");
    }

    /**
     * Whatever the item, the drawer then closes and true marks the item as selected, even for an
     * id matched by no branch.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        final Intent intent;
        final int id = item.getItemId();
        if (id == R.id.rate_us) {
            DialogFragment dialogFragment = new RateUsDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "Rate Us");
        } else if (id == R.id.share) {
            DialogFragment dialogFragment = new ShareDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "Popup share");
        } else if (id == R.id.exit) {
            // Finishes this screen directly, without the double-press prompt or the
            // ExitHelper.onExit call that onBackPressed makes.
            StartActivity.this.finish();
        } else if (id == R.id.help) {
            intent = new Intent(this, HelpActivity.class);
            startActivity(intent);
        } else if (id == R.id.more_app) {
            // Opens the more_app_link string resource with ACTION_VIEW, leaving the choice of
            // handling app to the system.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_app_link)));
            startActivity(intent);
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Can run from onCreate and again from the permission result; only the first run registers the
     * boot receiver, and the alarm is replaced rather than added.
     */
    public void scheduleDailyNotification() {

        if (receiver == null) {
            receiver = new NotificationReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            registerReceiver(receiver, filter);
        }
        // Notification channels exist only from API 26; a repeat call with id "fake" keeps the
        // existing channel and updates only its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Normal";
            String description = "Normal";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("fake", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // The alarm broadcasts explicitly to NotificationReceiver. Request code 0 and an equal
        // intent give a matching PendingIntent on every call, which is why setRepeating replaces
        // the earlier alarm rather than adding one.
        Intent alarmIntent = new Intent(this, NotificationReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        // The first trigger is today at 21:00:00. If that has already passed, for example on a
        // call at 22:15, one day is added so it fires at 21:00 tomorrow. Milliseconds keep their
        // value from getInstance.
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long startTime = calendar.getTimeInMillis();
        if (startTime < now.getTimeInMillis()) {
            calendar.add(Calendar.DATE, 1);
            startTime = calendar.getTimeInMillis();
        }
        // Half a day, so after the first 21:00 trigger the alarm repeats around 09:00 and 21:00.
        // RTC does not wake the device; a trigger during sleep is delivered at the next wake, and
        // from API 19 repeating alarms are inexact.
        long interval = AlarmManager.INTERVAL_HALF_DAY;
        alarmManager.setRepeating(AlarmManager.RTC, startTime, interval, pendingIntent);
    }

    /**
     * True only when an active network exists and reports connected; a null from
     * getActiveNetworkInfo, as with no network at all, gives false.
     */
    public final boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Runs only for the native ad, because the banner has its own listener. After checking that
     * the ad is the one held in nativeAd and that the card exists, it binds the ad's texts into
     * the card, registers the clickable views, tags each view for the SDK and reveals the
     * container that was hidden during loading.
     */
    @Override
    public void onAdLoaded(com.facebook.ads.Ad ad) {
        if (nativeAd == null || nativeAd != ad) {
            return;
        }
        if (adCard == null) {
            return;
        }
        // Drops any earlier view registration of this ad before the card is registered again
        // below.
        nativeAd.unregisterView();
        adChoicesContainer = adCard.findViewById(R.id.ad_choices_container);
        // The AdChoices icon goes in at index 0 of its container, ahead of any other child.
        adChoicesView = new AdChoicesView(getApplicationContext(), nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);
        // The container was set GONE before the load; it is shown only now that the ad has
        // content.
        adContainer.setVisibility(View.VISIBLE);

        AdIconView adIcon = adCard.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adCard.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = adCard.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = adCard.findViewById(R.id.native_ad_media);
        TextView nativeAdSponsoredLabel = adCard.findViewById(R.id.native_ad_sponsored_label);
        nativeAdMedia.setListener(new MediaViewLogger());
        final TextView nativeAdSocialContext = adCard.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = adCard.findViewById(R.id.native_ad_call_to_action);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the card layout does not shift
        // when an ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adIcon);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdCallToAction);
        // Only the icon, media and button react to clicks; title, body and social context are
        // tagged below but are not clickable.
        nativeAd.registerViewForInteraction(adCard, nativeAdMedia, adIcon, clickableViews);
        NativeAdBase.NativeComponentTag.tagView(adIcon, NativeAdBase.NativeComponentTag.AD_ICON);
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE);
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY);
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT);
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION);
        nativeAd.setOnTouchListener(StartActivity::onAdTouch);
    }

    /**
     * Load failures are ignored, so the container stays GONE and no ad space appears.
     */
    @Override
    public void onError(com.facebook.ads.Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onLoggingImpression(com.facebook.ads.Ad ad) {

    }

    @Override
    public void onMediaDownloaded(com.facebook.ads.Ad ad) {

    }

    /**
     * For example, presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5 s only show the
     * toast twice. The first press sets exitPending, a Handler clears it 2000 ms later, and a
     * press while it is still set runs ExitHelper.onExit before finishing.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            ExitHelper.onExit();
            finish();
        } else {
            exitPending = true;
            Toast.makeText(this, "Please Click BACK again to Exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(() -> exitPending = false, 2000);
        }
    }

    /**
     * Unregisters only if scheduleDailyNotification registered a receiver, since unregistering one
     * that was never registered throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_start);

        // Counts creations in first_time, which SplashActivity resets to 0. Stored values 0, 1 and
        // 2 are read and become 1, 2 and 3. When 3 is read, the count is reset, an interstitial is
        // shown and 1 is stored, so the ad comes on the fourth creation.
        SharedPreferences settings = getSharedPreferences("first_time", MODE_PRIVATE);
        int value = settings.getInt("count", 0);
        if (value == 3) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("count", 0);
            editor.commit();
            InterstitialHelper.showInterstitialAd(this);
            value = 0;
        }
        value++;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("count", value);
        editor.commit();

        // A fresh start reads the FromVideo extra, false when there are no extras; a recreation
        // reads the value back from the saved state.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                fromVideo = false;
            } else {
                fromVideo = extras.getBoolean("FromVideo");
                Log.d("NAStiiiii","broadcastrecive"+fromVideo);
            }
        } else {
            fromVideo = (Boolean) savedInstanceState.getSerializable("FromVideo");
            Log.d("NAStiiiii","broadcastrecive eee"+fromVideo);
        }
        // The helper only carries this activity as both context and activity; its callback
        // declares no methods.
        PermissionHelper permissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
        }, this);
        // Schedule notifications if every permission is granted, otherwise ask for them
        boolean permissionsGranted = true;
        // Below API 23 permissions are granted at install, so permissionsGranted stays true and
        // scheduling runs at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : PermissionHelper.PERMISSIONS) {
                // Any listed permission not granted counts as missing; one is enough to stop the
                // loop.
                if (ContextCompat.checkSelfPermission(permissionHelper.context, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
            if (!permissionsGranted && permissionHelper.activity != null) {
                // Request code 1 is the one onRequestPermissionsResult checks; until the user
                // answers, scheduling waits for that result.
                permissionHelper.activity.requestPermissions(PermissionHelper.PERMISSIONS, 1);
            }
        }
        if (permissionsGranted) {
            scheduleDailyNotification();
        }

        // Ads load only when online. Offline, no ad objects are created and onAdLoaded is never
        // reached.
        if (isNetworkConnected()) {
            nativeBannerAd = new NativeBannerAd(this, AdPlacementIds.bannerPlacementId);
            nativeBannerAd.setAdListener(new NativeBannerAdListener(this));
            nativeBannerAd.loadAd();
            adContainer = findViewById(R.id.native_ad_container);
            adCard = (CardView) getLayoutInflater().inflate(R.layout.native_ad_unit, adContainer, false);
            adContainer.addView(adCard);
            // Checked again just before the native ad request. The container stays GONE until
            // onAdLoaded fills it.
            if (isNetworkConnected()) {
                adContainer.setVisibility(View.GONE);
                nativeAd = new NativeAd(this.getApplicationContext(), AdPlacementIds.nativePlacementId);
                nativeAd.setAdListener(this);
                nativeAd.loadAd();
            }
        }
        // A null icon tint list keeps the drawer menu icons in their own colours instead of the
        // default tint.
        navigationView = findViewById(R.id.navigationvieww);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View navigationHeaderView = navigationView.getHeaderView(0);
        versionText = navigationHeaderView.findViewById(R.id.tv_navigation_version);
        titleText = navigationHeaderView.findViewById(R.id.tv_navigation_title);
        versionText.setText("Version - 1.2");
        titleText.setText("Fake Audio & Video Call \n    Live - Prank Time");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Card behaviour is turned on for both edges, but only the START edge gets the settings
        // below.
        drawerLayout.useCustomBehavior(GravityCompat.START);
        drawerLayout.useCustomBehavior(GravityCompat.END);
        // Card settings of the start drawer, created on first use
        CardDrawerLayout.Setting drawerSettings;
        // Each lookup returns the stored settings for this gravity or creates and stores them, so
        // all four blocks edit one object. Final values: scale 0.9, scrim colour 0, radius 20, shift 0,
        // elevation 25.
        int drawerGravity = drawerLayout.absoluteGravity(GravityCompat.START);
        if (!drawerLayout.settings.containsKey(drawerGravity)) {
            drawerSettings = drawerLayout.new Setting();
            drawerLayout.settings.put(drawerGravity, drawerSettings);
        } else {
            drawerSettings = drawerLayout.settings.get(drawerGravity);
        }
        drawerSettings.scale = 0.9F;
        drawerSettings.scrimColor = 0;
        drawerSettings.shift = 0.0F;
        drawerGravity = drawerLayout.absoluteGravity(GravityCompat.START);
        if (!drawerLayout.settings.containsKey(drawerGravity)) {
            drawerSettings = drawerLayout.new Setting();
            drawerLayout.settings.put(drawerGravity, drawerSettings);
        } else {
            drawerSettings = drawerLayout.settings.get(drawerGravity);
        }
        drawerSettings.scrimColor = 0;
        drawerSettings.shift = 0.0F;
        drawerSettings.radius = 20.0F;
        drawerGravity = drawerLayout.absoluteGravity(GravityCompat.START);
        if (!drawerLayout.settings.containsKey(drawerGravity)) {
            drawerSettings = drawerLayout.new Setting();
            drawerLayout.settings.put(drawerGravity, drawerSettings);
        } else {
            drawerSettings = drawerLayout.settings.get(drawerGravity);
        }
        drawerSettings.scrimColor = 0;
        // The drawer view casts no shadow: the content card carries the elevation set below.
        drawerLayout.setDrawerElevation(0);
        drawerGravity = drawerLayout.absoluteGravity(GravityCompat.START);
        if (!drawerLayout.settings.containsKey(drawerGravity)) {
            drawerSettings = drawerLayout.new Setting();
            drawerLayout.settings.put(drawerGravity, drawerSettings);
        } else {
            drawerSettings = drawerLayout.settings.get(drawerGravity);
        }
        drawerSettings.elevation = 25.0F;
        // The toggle ties the toolbar's hamburger icon to the drawer; syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        int white = getResources().getColor(R.color.white);

        // Recolour only when white differs from the current arrow colour, sparing a redraw.
        if (white != drawerToggle.getDrawerArrowDrawable().getColor()) {
            drawerToggle.getDrawerArrowDrawable().setColor(white);
        }

        // Each button opens its call screen on top of this one, which stays in the back stack.
        audioButton = findViewById(R.id.btn_audio_start);
        audioButton.setOnClickListener(view -> {
            final Intent intent = new Intent(StartActivity.this, FCPCallConfig.class);
            startActivity(intent);
        });
        videoButton = findViewById(R.id.btn_video_start);
        videoButton.setOnClickListener(view -> {
            final Intent intent = new Intent(StartActivity.this, ListingActivity.class);
            startActivity(intent);
        });
    }

    /**
     * The home item opens the START drawer and consumes the event; any other item is passed to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() ==  android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 counts, and only the first result, for CAMERA, decides; an empty
        // array schedules nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // This is the only scheduling path after onCreate found a permission missing. A
                // denial leaves no alarm until a later onCreate finds every listed permission
                // granted.
                scheduleDailyNotification();
            }
        }
    }

}
