package com.elnorex.phonelocation.net.net;

import android.provider.Settings;

import com.elnorex.phonelocation.MyApplication;

/**
 * The base of every request: each one says which device sends it.
 */
public class BaseDto {
    public String deviceFingerPrint = Settings.Secure.getString(
            MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
}
