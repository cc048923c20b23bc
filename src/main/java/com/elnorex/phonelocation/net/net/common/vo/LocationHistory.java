/*
 * Holds one track point read from a JSON object with latitude, longitude and a time in
 * milliseconds.
 */
package com.elnorex.phonelocation.net.net.common.vo;

import org.json.JSONObject;

import java.util.Date;

/**
 * One reported point of a track.
 */
public class LocationHistory {
    private double latitude;
    private double longitude;
    private Date locationTime;

    public LocationHistory(JSONObject json) {
        // optDouble gives NaN for a missing coordinate, and optLong gives 0, the epoch, for a
        // missing time.
        latitude = json.optDouble("latitude");
        longitude = json.optDouble("longitude");
        locationTime = new Date(json.optLong("time"));
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Date getLocationTime() {
        return locationTime;
    }
}
