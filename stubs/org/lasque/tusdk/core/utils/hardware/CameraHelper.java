// Stand-in for the TuSDK camera check: true (after an alert) when the device has no camera.
package org.lasque.tusdk.core.utils.hardware;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class CameraHelper {
    public static boolean showAlertIfNotSupportCamera(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) return false;
        new AlertDialog.Builder(context).setMessage("此设备没有可用的相机").setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}
