/*
 * Shows a camera's live preview on this SurfaceView, which registers itself as its own surface
 * callback and attaches the camera once the surface exists. Every size or format change runs
 * restartPreview on the held camera, and callers can swap cameras with setCamera or
 * restartPreview.
 */
package app.ads2;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public SurfaceHolder holder;
    /**
     * May be null until a camera is supplied; surfaceCreated then skips starting the preview.
     */
    public Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder = getHolder();

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            if (this.camera != null) {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            }
        } catch (IOException e) {
            Log.d("View", "Error setting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        restartPreview(camera);
    }

    public void restartPreview(Camera currentCamera) {
        // With no surface yet, the call returns before stopping anything or storing the passed
        // camera.
        if (holder.getSurface() == null) {
            return;
        }

        // The preview is stopped before its display is reset; any failure here, including having
        // no camera yet, is swallowed so the new camera can still start.
        try {
            this.camera.stopPreview();
        } catch (Exception ignored) {
        }

        setCamera(currentCamera);

        try {
            this.camera.setPreviewDisplay(holder);
            this.camera.startPreview();
        } catch (Exception e) {
            Log.d("View", "Error starting camera preview: " + e.getMessage());
        }
    }
}
