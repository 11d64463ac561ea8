/*
 * Lists the runtime permissions this app asks for, CAMERA and READ_CALENDAR, and bundles the
 * context, activity and callback that StartActivity's onCreate reads when checking and requesting
 * them; the callback interface declares no methods.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

public class PermissionHelper {
    public static final String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.READ_CALENDAR
    };

    public final Context context;
    public final Activity activity;
    public final PermissionCallback callback;

    public PermissionHelper(Context context, PermissionCallback callback, Activity activity) {
        this.context = context;
        this.callback = callback;
        this.activity = activity;

    }

    public interface PermissionCallback {
    }


}
