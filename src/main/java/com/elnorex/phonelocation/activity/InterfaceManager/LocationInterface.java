/*
 * Two location calls. replyGetLocation sends the user's yes or no to a friend's location request,
 * with the request code passed back; failures are only printed. lastLocation asks for another
 * user's last point and hands the listener a LatLng, or null when the data is not a JSON object.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;

import org.json.JSONObject;

public class LocationInterface {

    /**
     * Answers a friend's request for this user's location.
     */
    public static void replyGetLocation(String friendUserName, String requestCode, boolean agreement) {
        String userName = CacheUtils.getUserPassword().getUserName();
        HttpUtils.execute(() -> {
            try {
                HttpUtils.post("replyGetLocation", new BaseDto(), "userName", userName,
                        "friendUserName", friendUserName, "requestCode", requestCode, "agreement", String.valueOf(agreement));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The user's last reported location, null while there is none.
     */
    public static void lastLocation(String otherUserName, HttpUtils.ResultListener<LatLng> listener) {
        HttpUtils.call(() -> {
            Object data = HttpUtils.post("lastLocation", new BaseDto(), "otherUserName", otherUserName);
            // Anything but a JSONObject, null included, is treated as no location. The listener
            // gets null instead of an error.
            if (!(data instanceof JSONObject)) {
                return null;
            }
            JSONObject point = (JSONObject) data;
            return new LatLng(point.getDouble("latitude"), point.getDouble("longitude"));
        }, listener);
    }
}
