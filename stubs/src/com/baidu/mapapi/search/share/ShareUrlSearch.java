// Stand-in for the Baidu search SDK's ShareUrlSearch (a server): answers a location share request on the main
// thread with a URL built from the location and name; no network.
package com.baidu.mapapi.search.share;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareUrlSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetShareUrlResultListener listener;
    private boolean destroyed;

    private ShareUrlSearch() {
    }

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    /**
     * Returns false, and answers nothing, when destroyed or when the option has no location.
     */
    public boolean requestLocationShareUrl(LocationShareURLOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ShareUrlResult result = new ShareUrlResult(buildUrl(option.location, option.name));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetLocationShareUrlResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static String buildUrl(LatLng location, String name) {
        String title;
        try {
            title = URLEncoder.encode(name == null ? "" : name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return "http://map.baidu.com/?latlng=" + location.latitude + "," + location.longitude + "&title=" + title;
    }
}
