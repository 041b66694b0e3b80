/*
 * Asks ActivityCompat whether the app should show the user a reason before requesting the
 * permission.
 */
package compat.core.permission;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class CameraPermissionChecker {
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
