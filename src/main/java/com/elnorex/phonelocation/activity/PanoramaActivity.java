/*
 * Shows a street panorama for one point. startIntent puts the point in the intent, initView reads
 * it back and sets the view, and the lifecycle methods forward resume, pause and destroy to the
 * PanoramaView.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.content.Intent;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;

/**
 * The street panorama at a point.
 */
public class PanoramaActivity extends BaseActivity {

    private static final String EXTRA_LATLNG = "latLng";
    private PanoramaView panoramaView;

    /**
     * The screen must be opened through this method, because initView reads the point without a
     * null check.
     */
    public static void startIntent(Activity activity, LatLng latLng) {
        Intent intent = new Intent(activity, PanoramaActivity.class);
        intent.putExtra(EXTRA_LATLNG, latLng);
        activity.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_panorama;
    }

    @Override
    protected void initView() {
        setTitle("全景");
        LatLng latLng = getIntent().getParcelableExtra(EXTRA_LATLNG);
        panoramaView = findViewById(R.id.panorama);
        // The coordinates are passed longitude first.
        panoramaView.setPanorama(latLng.longitude, latLng.latitude);
    }

    @Override
    protected void onResume() {
        // The view is resumed before, and paused below before, the matching super call.
        panoramaView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        panoramaView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy, once the activity no longer shows it.
        panoramaView.destroy();
        super.onDestroy();
    }
}
