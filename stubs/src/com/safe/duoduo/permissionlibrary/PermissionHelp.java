// Stand-in for the permission helper library: asks Android for missing permissions and reports whether all of
// them were already granted at the time of the call.
package com.safe.duoduo.permissionlibrary;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionHelp {

    private static final int REQUEST_CODE = 1001;

    public interface OnGrantedListener {
        void onComplete(boolean granted);
    }

    public static void requestPermissons(Activity activity, OnGrantedListener listener, String... permissions) {
        boolean granted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (!granted) {
                activity.requestPermissions(permissions, REQUEST_CODE);
            }
        }
        listener.onComplete(granted);
    }
}
