/*
 * Checks one runtime permission, and shows a two-button dialog built by DialogTextViewBuilder that
 * explains, with the app name, why phone, storage and location access are needed.
 */
package com.elnorex.phonelocation.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;

public class PermissionUtils {

    public static boolean isAccredit(Context context, String permission) {
        // Only PERMISSION_GRANTED counts; a permission that was never asked for reads as not
        // granted.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Says why the permissions are needed; the first button asks for them, the second refuses.
     */
    public static void openRequestPermissionDialog(Activity activity, DialogTextViewBuilder.DialogOnClickListener listener) {
        new DialogTextViewBuilder.Builder(activity, "权限申请", PublicUtil.getAppName() + "需要电话、存储和定位权限，才能为您和好友共享位置", "去授权")
                .twoButton("退出")
                .listener(listener)
                .build(false);
    }
}
