/*
 * Shows a full-screen live camera preview as a fake video call, with the caller's stored name and
 * picture on top. onCreate opens the back camera and hands it to a CameraPreview inside the
 * cPreview container. It then calls switchCamera, which on devices with more than one camera swaps
 * to the front one. The Camera object is shared state: onPause releases it, onResume reopens
 * whichever side frontCamera names, and switchCamera releases it before opening the other side.
 * The buttons stop SoundService and leave for VideoActivity or ListingActivity, and returnToMain
 * makes the next resume jump to MainActivity.
 */
package velvofen.prankcall.fake_video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads2.CameraPreview;

import app.permission.UserPrefs;

import velvofen.prankcall.R;

public class CameraActivity extends AppCompatActivity {

    /**
     * Read in onCreate for the caller's display name and for the drawable name of the caller's
     * picture.
     */
    public UserPrefs profile;
    //Our preview class
    public CameraPreview cameraPreview;

    //Our camera
    public Camera camera;

    //Layout that contains our preview
    public LinearLayout previewContainer;

    //Buttons to control the camera

    public Button cameraButton;
    public Button switchButton;
    public Button endCallButton;
    // Context
    public Context context;
    /**
     * True while the open camera is front-facing. switchCamera sets it only after it finds a
     * camera of that side, and onResume uses it to pick which side to reopen.
     */
    public boolean frontCamera = false;
    /**
     * Taken from the IsBroadcasted intent extra on a fresh start. It stays false when there are no
     * extras or when the activity is recreated from saved state.
     */
    public Boolean isBroadcasted = false;
    /**
     * Set by the camera button before it opens VideoActivity, so that the next time this screen
     * resumes it forwards to MainActivity and finishes.
     */
    public Boolean returnToMain = false;
    public ImageView detailsImage;
    public TextView nameText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_camera);
        Log.i("Receiver", "Broadcast received: camera create ");
        // Extras are read only on a fresh start. The key is then removed from the intent, so a
        // later getIntent() no longer carries it.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
               isBroadcasted= false;
            } else {
                isBroadcasted = extras.getBoolean("IsBroadcasted");

                Log.d("NAStiiiii","broadcastrecive"+isBroadcasted);
                getIntent().removeExtra("IsBroadcasted");
            }
        } else {
               Log.d("NAStiiiii","broadcastrecive eee"+isBroadcasted);
        }
        Log.i("Receiver", "Broadcast received: camera startcamera ");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;

        // Opens the default back-facing camera. setDisplayOrientation(90) turns the preview for
        // portrait use. As in VideoActivity, a failure (busy, or no back camera) is only logged.
        try {
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
        }
        previewContainer = findViewById(R.id.cPreview);
        // The preview is built even when opening failed; in that case it receives a null camera.
        cameraPreview = new CameraPreview(context, camera);
        previewContainer.addView(cameraPreview);

        cameraButton = findViewById(R.id.btnCam);
		endCallButton = findViewById(R.id.btnEndCall);

        cameraButton.setOnClickListener(v -> {
            stopService(new Intent(CameraActivity.this, SoundService.class));
            returnToMain = true;
            Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
            startActivity(intent);
        });

		endCallButton.setOnClickListener(v -> {
            stopService(new Intent(CameraActivity.this, SoundService.class));
            Intent mainIntent = new Intent(getApplicationContext(),
                    ListingActivity.class);
            // NEW_TASK with CLEAR_TOP brings up ListingActivity and clears the activities above
            // it. NO_HISTORY keeps it off the back stack once the user leaves it.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mainIntent.putExtra("FromVideo", true);
            startActivity(mainIntent);
            finish();
		 });

        switchButton = findViewById(R.id.btnSwitch);
            switchButton.setOnClickListener(v -> switchCamera());
        // The preview first starts on the back camera. switchCamera then swaps it for the first
        // front-facing camera when the device has more than one camera, so the call opens on the
        // front camera.
        if (camera != null) camera.startPreview();
        switchCamera();

        profile = new UserPrefs(getApplicationContext());
        nameText = findViewById(R.id.txt_name);

        detailsImage=findViewById(R.id.image_details);
        // getIdentifier looks the stored image name up among this package's drawables, so the
        // picture must exist as a drawable resource of exactly that name.
        int id = getResources().getIdentifier(profile.getImageName(), "drawable", getPackageName());
        Drawable profileImage=getResources().getDrawable(id);
        detailsImage.setImageDrawable(profileImage);
        nameText.setText(profile.getName());
    }


    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on pause so another app can open it. onResume reopens the one
        // that frontCamera names.
        if(camera != null){
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }

    }

    @Override
    public void onDestroy() {
        isBroadcasted = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Receiver", "Broadcast received: camera Resume ");
        String cameraState = "no null";
        // Reached when the user comes back from VideoActivity. finish() does not return early, so
        // the camera handling below still runs.
        if(returnToMain){
            Intent mainIntent = new Intent(getApplicationContext(),
                    MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            finish();
        }
        // The camera is null after onPause released it or when opening failed. cameraState only
        // records which branch ran, for the log line.
        if (camera == null){
            if (frontCamera) {
                // switchCamera opens the camera facing away from the flag, so clearing it reopens
                // the front camera that was in use.
                frontCamera = false;
                switchCamera();
            } else {
                try {
                    camera = Camera.open();
                    camera.setDisplayOrientation(90);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reopened back camera is handed to the existing preview so that it shows the
                // new instance.
                cameraPreview.restartPreview(camera);
            }
            cameraState = "null";
        }

        Log.d("NAStiiiii",""+cameraState);
    }

    /**
     * Closes the current camera and opens the first one facing the other way, then updates
     * frontCamera. It does nothing on devices with one camera or none. If no camera of the wanted
     * side exists, it returns after the release, which leaves camera null and frontCamera
     * unchanged. Example: frontCamera is false on a phone with camera 0 facing back and camera 1
     * facing front; the loop stops at i = 1, frontCamera becomes true and camera 1 is opened.
     */
    public final void switchCamera() {

            if (Camera.getNumberOfCameras() > 1) {
                if (camera != null) {
                    camera.stopPreview();
                    // Release the current camera before opening another one
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;
                }
                //swap the id of the camera to be used
                if (frontCamera) {
                    // -1 means not found, and the break keeps only the first match.
                    int cameraId = -1;
                    int numberOfCameras = Camera.getNumberOfCameras();
                    for (int i = 0; i < numberOfCameras; i++) {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            cameraId = i;
                            frontCamera = false;
                            break;
                        }
                    }
                    if (cameraId < 0) {
                        return;
                    }
                    camera = Camera.open(cameraId);
                    camera.setDisplayOrientation(90);
                    cameraPreview.restartPreview(camera);

                } else {
                    int cameraId = -1;
                    int numberOfCameras = Camera.getNumberOfCameras();
                    for (int i = 0; i < numberOfCameras; i++) {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, info);
                        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            cameraId = i;
                            frontCamera = true;
                            break;
                        }
                    }
                    if (cameraId < 0) {
                        return;
                    }
                    camera = Camera.open(cameraId);
                    camera.setDisplayOrientation(90);
                    cameraPreview.restartPreview(camera);
                }

            }


    }
}
