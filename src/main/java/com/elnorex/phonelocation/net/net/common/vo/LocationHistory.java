package com.elnorex.phonelocation.net.net.common.vo;

import org.json.JSONObject;

import java.util.Date;

/**
 * One reported point of a track.
 */
public class LocationHistory {
    private double latituide;
    private double logituide;
    private Date locationTime;

    public LocationHistory(JSONObject json) {
        latituide = json.optDouble("latitude");
        logituide = json.optDouble("longitude");
        locationTime = new Date(json.optLong("time"));
    }

    public double getLatituide() {
        return latituide;
    }

    public double getLogituide() {
        return logituide;
    }

    public Date getLocationTime() {
        return locationTime;
    }
}
