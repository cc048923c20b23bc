// Stand-in for the Baidu panorama SDK's PanoramaView (a renderer): keeps the position it is given, draws nothing
// but a plain background colour.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {

    private static final int BACKGROUND_COLOR = 0xFFE8E8E8;

    private double longitude;
    private double latitude;

    public PanoramaView(Context context) {
        this(context, null);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BACKGROUND_COLOR);
    }

    public void setPanorama(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destroy() {
    }
}
