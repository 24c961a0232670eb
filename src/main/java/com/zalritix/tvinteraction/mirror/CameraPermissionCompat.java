package com.zalritix.tvinteraction.mirror;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Camera permission for scanning a receiver's QR code. When it is missing it is requested with
 * request code 999; the activity's onRequestPermissionsResult comes back here on a grant.
 */
public class CameraPermissionCompat {

    public static final int REQUEST_CODE_CAMERA = 999;

    public interface OnCameraPermissionListener {
        void onGrantResult(boolean granted);
    }

    public static void checkCameraPermission(Activity activity, OnCameraPermissionListener listener) {
        // Read once, before any request is made.
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            // The request shows the system prompt asynchronously; its answer reaches the activity
            // with code 999, not this method.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
        }
        if (listener != null) {
            // Told the state as it was before the request. When the prompt is shown the listener
            // gets false at once, even if the user grants it a moment later.
            listener.onGrantResult(granted);
        }
    }
}
