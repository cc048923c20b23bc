/*
 * Shows the device's own position on a Baidu map and lets the user share it as a link. onCreate
 * sets up a LocationClient that reports a fix about every 10 seconds to onReceiveLocation. Each
 * usable fix is stored in textOverlayLatLng, written to CacheInteracter, drawn as a single marker
 * and used to centre the map, while a fix at zero falls back to the cached position. The share
 * button requests a share URL for textOverlayLatLng, and the listener's location callback hands
 * the link to AppPhoneMgr.shareText.
 */
package com.elnorex.phonelocation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.share.LocationShareURLOption;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.util.AppPhoneMgr;

public class LocationShareActivity extends BaseActivity implements View.OnClickListener, BDLocationListener {

    private MapView mMapView = null;
    private View ivReturn;
    private View againLocation;

    private ShareUrlSearch mShareUrlSearch;
    private LocationClient mLocClient;
    private BaiduMap mBaiduMap;
    /**
     * Last usable position. It stays null until the first fix or cached fallback, and the share
     * and recentre buttons check it.
     */
    private LatLng textOverlayLatLng;
    private CacheInteracter interacter;
    private TextView tv_share;
    private TextView tv_location_address;
    private LocationClientOption option;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("\u4f4d\u7f6e\u5206\u4eab");
        // initMapConfig uses mMapView, which initView assigns, so initView must have run by the
        // time super.onCreate returns.
        initMapConfig();

        initShare();
    }

    private void initShare() {
        mShareUrlSearch = ShareUrlSearch.newInstance();
        mShareUrlSearch.setOnGetShareUrlResultListener(listener);
    }

    /**
     * Field initializer, so the listener exists before initShare registers it in onCreate. The POI
     * and route callbacks are empty because only location share URLs are requested.
     */
    OnGetShareUrlResultListener listener = new OnGetShareUrlResultListener() {
        @Override
        public void onGetPoiDetailShareUrlResult(ShareUrlResult poiDetailShareUrlResult) {
        }

        @Override
        public void onGetLocationShareUrlResult(ShareUrlResult locationShareUrlResult) {
            hideProgress();
            // The returned URL goes into the share text as-is, after the label.
            String url = locationShareUrlResult.getUrl();
            AppPhoneMgr.shareText(context, "\u5206\u4eab\u4f4d\u7f6e", "\u5206\u4eab\u4f4d\u7f6e\uff1a" + url);
        }

        @Override
        public void onGetRouteShareUrlResult(ShareUrlResult routeShareUrlResult) {
        }
    };

    public void shareUrl() {
        mShareUrlSearch
                .requestLocationShareUrl(new LocationShareURLOption().location(textOverlayLatLng).name("\u5206\u4eab\u4f4d\u7f6e")
                        .snippet("\u5206\u4eab\u4f4d\u7f6e"));
    }

    private void initMapConfig() {
        interacter = new CacheInteracter(context);
        mapConfig();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(context.getApplicationContext());
        option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll coordinates fit the Baidu map directly, so fixes are drawn without conversion.
        option.setCoorType("bd09ll");
        // A scan span of 10000 ms gives roughly one update every 10 seconds while the client runs.
        option.setScanSpan(10000);
        option.setOpenGps(true);
        option.setIsNeedAltitude(true);
        option.setIsNeedAddress(true);
        option.setLocationNotify(true);
        option.setNeedDeviceDirect(true);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this);
        // NORMAL mode with direction enabled and no custom marker icon; the two colours fill and
        // outline the accuracy circle.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL,
                true, null, 0xAAFFFF88, 0Xaa00FF00);
        mBaiduMap.setMyLocationConfiguration(config);
        // The client starts last, so the options and the listener are in place before the first
        // fix arrives.
        mLocClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // ignore updates once the map view is destroyed
        if (location == null || mMapView == null) {
            return;
        }
        showLocation(location);

    }

    private void showLocation(BDLocation location) {
        textOverlayLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        // A coordinate equal to zero or Double.MIN_VALUE counts as no fix, and the cached position
        // is used instead. If the cache also holds a zero, the update is dropped and the map is
        // left as it is.
        if (textOverlayLatLng == null || textOverlayLatLng.latitude == 0 || textOverlayLatLng.longitude == 0 || textOverlayLatLng.latitude == Double.MIN_VALUE || textOverlayLatLng.longitude == Double.MIN_VALUE) {
            if (interacter.getLatitude() == 0 || interacter.getLongitude() == 0) {
                return;
            }
            textOverlayLatLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(textOverlayLatLng).zoom(18.5f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Writing back lets the next bad fix reuse this position; HistoryActivity.showLocation
        // falls back to the same cached latitude and longitude.
        interacter.setLatitude(textOverlayLatLng.latitude);
        interacter.setLongitude(textOverlayLatLng.longitude);
        interacter.setAddress(location.getAddrStr());

        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.location_icon_1);
        OverlayOptions option = new MarkerOptions().position(textOverlayLatLng).icon(bitmap);
        // Clearing before adding keeps one marker on the map, at the latest position.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(option);
        tv_location_address.setText(location.getAddrStr());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivReturn:
                onBackPressed();
                break;
            case R.id.tv_share:
                // Nothing is shared until the first usable fix sets textOverlayLatLng.
                if (textOverlayLatLng != null) {
                    shareUrl();
                    // onGetLocationShareUrlResult hides the progress shown here.
                    showProgress();
                }
                break;
            case R.id.againLocation:
                // Recentres on the last stored position without asking the client for a new fix.
                if (textOverlayLatLng != null && mBaiduMap != null) {
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(textOverlayLatLng).zoom(18.5f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // Only looks up views and wires clicks; initMapConfig configures the map afterwards.
        mMapView = findViewById(R.id.bmapView);
        ivReturn = findViewById(R.id.ivReturn);
        againLocation = findViewById(R.id.againLocation);
        tv_share = findViewById(R.id.tv_share);
        tv_location_address = findViewById(R.id.tv_location_address);
        ivReturn.setOnClickListener(this);
        againLocation.setOnClickListener(this);
        tv_share.setOnClickListener(this);
    }

    /**
     * Hides the map logo/zoom child view and the zoom controls.
     */
    private void mapConfig() {
        // The child at index 1 is hidden only when it is an ImageView or ZoomControls.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    protected void onResume() {
        // The MapView's onResume, onPause and onDestroy are called from the matching activity
        // callbacks.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops updates first, then releases the map and the share search. Setting mMapView to
        // null makes any fix that still arrives return early in onReceiveLocation.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mShareUrlSearch.destroy();
        mMapView = null;
        super.onDestroy();
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_location_share;
    }
}
