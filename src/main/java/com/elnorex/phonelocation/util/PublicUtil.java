/*
 * Reads the app's name and version through the application context, and sets a bold typeface on a
 * text view.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.widget.TextView;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;

public class PublicUtil {

    public static String getAppName() {
        return MyApplication.getContext().getString(R.string.app_name);
    }

    public static String getVersionName() {
        Context context = MyApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty version is returned when the package manager cannot find this package.
            return "";
        }
    }

    public static void setTextViewBold(TextView textView) {
        // The view's typeface is replaced by the default bold one, so any custom font is lost.
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }
}
