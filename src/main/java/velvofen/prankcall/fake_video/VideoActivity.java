/*
 * Plays the fake caller's video on a loop while showing the device camera in a CameraPreview, as
 * in a live video call. The clip name comes from the "Video" preference and is turned into a raw
 * resource URI. The camera field and useFrontCamera are shared by switchCamera, onPause and
 * onResume: onPause releases the camera, and onResume reopens the one the flag names. The video
 * and mic buttons only swap icons and flip their flags, and the cut button returns to
 * ListingActivity.
 */
package velvofen.prankcall.fake_video;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads2.CameraPreview;
import app.ads2.VideoActivityClickListener;

import app.permission.UserPrefs;

import velvofen.prankcall.R;

public class VideoActivity extends AppCompatActivity{
    public Context context;
    public Camera camera;
    public CameraPreview preview;
    public LinearLayout previewLayout, previewLayoutHigher;
    public Button cutButton,showVideoButton, micButton;
    public Button switchButton;
    /**
     * True while the front-facing camera is open; switchCamera flips it each time it opens the
     * other facing.
     */
    public boolean useFrontCamera=false;
    public VideoView videoView;
    public Boolean videoOn = true;
    public Boolean micOn = true;
    public UserPrefs preferences;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_activity_video);
        preferences=new UserPrefs(getApplicationContext());
        // Keeps the screen from sleeping while the fake call is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        try {
            // Camera.open() with no id opens the first back-facing camera; if opening throws,
            // camera stays null and the later null checks skip it.
            camera = Camera.open();
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            e.printStackTrace();
        }
        previewLayout = findViewById(R.id.cPreview);
        previewLayoutHigher = findViewById(R.id.cPreviewHiger);
        preview = new CameraPreview(context, camera);
        // From API 26 the preview goes into a different container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            previewLayoutHigher.addView(preview);
        }
        else {
            previewLayout.addView(preview);
        }

        switchButton = findViewById(R.id.btnSwitch);
        switchButton.setOnClickListener(new VideoActivityClickListener(VideoActivity.this));
        if (camera != null) camera.startPreview();
        // With more than one camera, this at once swaps the back camera just opened for the front
        // one, so the call starts on the front camera.
        switchCamera();

        cutButton = findViewById(R.id.btnCut);
        showVideoButton = findViewById(R.id.btnShowVideo);
        micButton = findViewById(R.id.btnMic);
        cutButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), ListingActivity.class);
            // CLEAR_TOP removes any activities above an existing ListingActivity, and the
            // FromVideo extra marks this launch as coming from the call screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("FromVideo",true);
            startActivity(intent);
            finish();
        });
        showVideoButton.setOnClickListener((v)->{
            if (videoOn){
                showVideoButton.setBackgroundResource(R.drawable.ic_videocam_off_24px);
                videoOn = false;
            }else {
                showVideoButton.setBackgroundResource(R.drawable.ic_videocam_24px);
                videoOn = true;
            }
        });
        micButton.setOnClickListener((v)->{
            if (micOn){
                micButton.setBackgroundResource(R.drawable.ic_mic_off_24px);
                micOn = false;
            }else {
                micButton.setBackgroundResource(R.drawable.ic_mic_none_24px);
                micOn = true;
            }
        });

        int rawId = getResources().getIdentifier(preferences.prefs.getString("Video","vid4"), "raw", getPackageName());
        String video= "android.resource://" + getPackageName() + "/" +rawId;
        videoView = findViewById(R.id.simpleVideoView);
        videoView.setVideoURI(Uri.parse(video));
        // No playback controls are shown, and the completion listener restarts the clip so it
        // loops; playback first starts in onResume, which always follows onCreate.
        videoView.setMediaController(null);
        videoView.setOnCompletionListener(mp -> videoView.start());





    }

    /**
     * Releases the current camera, opens the first one facing the other way and flips
     * useFrontCamera; on a device with one camera it does nothing.
     */
    public final void switchCamera() {
        if (Camera.getNumberOfCameras() > 1) {
            // The held camera must be released before another can be opened.
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
            int cam = -1;

            if (useFrontCamera) {
                int numCams = Camera.getNumberOfCameras();
                for(int camNum = 0; camNum < numCams; camNum++) {
                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(camNum, camInfo);

                    if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        cam = camNum;
                        useFrontCamera = false;
                        break;
                    }
                }
                if (cam < 0) {
                    return;
                }
            } else {
                int numCams = Camera.getNumberOfCameras();
                for(int camNum = 0; camNum < numCams; camNum++) {
                    Camera.CameraInfo camInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(camNum, camInfo);

                    if (camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        cam = camNum;
                        useFrontCamera = true;
                        break;
                    }
                }
                if (cam < 0) {
                    return;
                }
            }

            // The existing preview is handed the new camera rather than being recreated.
            camera = Camera.open(cam);
            camera.setDisplayOrientation(90);
            preview.restartPreview(camera);
        }
    }

    /**
     * Switches between the front and back camera
     *
     * @param activity Instance of the VideoActivity
     */
    public static void restartCamera(VideoActivity activity) {
        activity.switchCamera();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView!=null)videoView.pause();
       // Released on pause so other apps can use the camera. onResume reopens the one that
       // useFrontCamera names.
       if (camera != null) {
            // Stop camera preview
            camera.stopPreview();

            // Stop receiving preview callbacks
            camera.setPreviewCallback(null);

            // Camera is no longer needed, release it
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the looping clip; on first start this is where playback begins.
        if (videoView!=null)videoView.start();

        String cameraState = "null";
        // A null camera means onPause released it, or opening it failed in onCreate.
        if (camera == null) {
            if (useFrontCamera) {
                // switchCamera opens the camera facing away from the flag, so clearing it reopens
                // the front camera that was in use.
                useFrontCamera = false;
                switchCamera();
            } else {
                try {
                    // Back-camera path, opened the same way as in onCreate.
                    camera = Camera.open();
                    camera.setDisplayOrientation(90);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                preview.restartPreview(camera);
            }
        } else {
            cameraState = "no null";
        } Log.d("nu", cameraState);
    }
}
