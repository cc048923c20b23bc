/*
 * Reads and writes single values in the share_data preferences file of the application context.
 * The typed accessor is chosen from the runtime type of the value being put, or of the default
 * being read.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnorex.phonelocation.MyApplication;

/**
 * Values in the app's preferences; get returns the type of its default.
 */
public class SharePreferenceUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences() {
        return MyApplication.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object object) {
        SharedPreferences.Editor editor = preferences().edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, including Double and null, is stored as its String.valueOf text, so
            // null is saved as "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object get(String key, Object defaultObject) {
        SharedPreferences sp = preferences();
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A String or null default reaches getString. If the stored value's type differs from the
        // default's, the typed getter throws ClassCastException, for example when a Long key is
        // read with an Integer default.
        return sp.getString(key, (String) defaultObject);
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
