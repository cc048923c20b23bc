/*
 * Keeps the last shown latitude, longitude and address in the location_cache preferences file, and
 * each setter writes asynchronously with apply.
 */
package com.elnorex.phonelocation.interacter;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last shown location and its address, kept in preferences.
 */
public class CacheInteracter {

    private SharedPreferences preferences;

    public CacheInteracter(Context context) {
        preferences = context.getSharedPreferences("location_cache", Context.MODE_PRIVATE);
    }

    public double getLatitude() {
        // Doubles are stored as their raw long bits, so no precision is lost. The default of 0
        // bits reads back as 0.0, so an unset coordinate is 0.0.
        return Double.longBitsToDouble(preferences.getLong("latitude", 0));
    }

    public void setLatitude(double latitude) {
        preferences.edit().putLong("latitude", Double.doubleToLongBits(latitude)).apply();
    }

    public double getLongitude() {
        return Double.longBitsToDouble(preferences.getLong("longitude", 0));
    }

    public void setLongitude(double longitude) {
        // This must use doubleToLongBits, because getLongitude reverses exactly that encoding.
        preferences.edit().putLong("longitude", Double.doubleToLongBits(longitude)).apply();
    }

    public String getAddress() {
        return preferences.getString("address", "");
    }

    public void setAddress(String address) {
        preferences.edit().putString("address", address).apply();
    }
}
