/*
 * Shows one phone number's location track for a chosen day on a Baidu map. initView registers with
 * EventBus, centres the map on the passed or cached position and requests today's history. The day
 * menu opened from llSelectData calls onTodayClick, onYesterdayClick or onDayBeforeYesterdayClick,
 * and each of these sets mDay and the label and then requests again with a day offset. Replies
 * arrive in historyEvent on the main thread, which shows the first record's date and hands the
 * points to addLineOption. addLineOption clears the map and draws the line, the start and end
 * markers and a fitted camera.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.dialog.SelectHistoryMenuPopupWindow;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;
import com.elnorex.phonelocation.util.NetUtil;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.TimeUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, View.OnClickListener, SelectHistoryMenuPopupWindow.OnItemClickListener {
    /**
     * Intent extra keys shared by startIntent and initView, so both sides must use the same
     * strings.
     */
    private static final String EXTRA_PHONENUMBER = "phoneNumber";
    private static final String EXTRA_LATLNG = "latLng";
    /**
     * Menu labels for the three selectable days, indexed 0 to 2 in the same order as the three day
     * callbacks; filled in initView before the popup can be opened.
     */
    private String[] content;
    private MapView mMapView = null;
    private BaiduMap mBaiduMap;
    private String phoneNumber;
    /**
     * Day name that addLineOption puts into the no-records toast. It starts equal to the value
     * onTodayClick sets, so the toast for the first query matches.
     */
    private String mDay = "\u4eca\u5929";
    /**
     * Position to centre on first; showLocation replaces a null value or a zero coordinate with
     * the cached position.
     */
    private LatLng latLng;
    private TextView tvUserName;
    private TextView tvLocationTime;
    private TextView tvRightText;
    private View llSelectData;

    /**
     * The LatLng travels as a Parcelable extra, initView reads it back with getParcelableExtra,
     * and it may be null.
     */
    public static void startIntent(Context context, String phoneNumber, LatLng latLng) {
        Intent intent = new Intent(context, HistoryActivity.class);
        intent.putExtra(EXTRA_PHONENUMBER, phoneNumber);
        intent.putExtra(EXTRA_LATLNG, latLng);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_history;
    }


    @Override
    public void initView() {
        // Registered before the first request so the historyEvent reply is not missed; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            phoneNumber = getIntent().getStringExtra(EXTRA_PHONENUMBER);
            latLng = getIntent().getParcelableExtra(EXTRA_LATLNG);
            setTitle(phoneNumber);
        }
        mMapView = findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.setIndoorEnable(false);
        // onMapLoaded runs mapConfig, which inspects the map's child views once loading has
        // finished.
        mBaiduMap.setOnMapLoadedCallback(this);
        mBaiduMap.setOnMapStatusChangeListener(this);
        tvUserName = findViewById(R.id.tvUserName);
        tvLocationTime = findViewById(R.id.tvLocationTime);
        tvRightText = findViewById(R.id.tvRightText);
        llSelectData = findViewById(R.id.llSelectData);
        llSelectData.setOnClickListener(this);
        PublicUtil.setTextViewBold(tvLocationTime);
        tvUserName.setText(phoneNumber);
        // content[2] is built from offset -2, the same offset onDayBeforeYesterdayClick queries, so
        // the menu label matches the fetched data.
        content = new String[3];
        content[0] = "\u4eca\u5929";
        content[1] = "\u6628\u5929";
        content[2] = TimeUtils.getMonthAndDay(-2);
        showLocation();
        // The first query uses offset 0, matching the initial mDay and the onTodayClick path.
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llSelectData: {
                // A new popup is built on each click from the current content labels and anchored
                // to llSelectData; its item callbacks land in the three day methods below.
                SelectHistoryMenuPopupWindow selectHistoryMenuPopupWindow = new SelectHistoryMenuPopupWindow(context, content);
                selectHistoryMenuPopupWindow.setClickView(llSelectData)
                        .setOnItemClickListener(this)
                        .show();
            }
            break;
        }
    }

    @Override
    public void onTodayClick() {
        // Each day callback sets mDay before requesting, because addLineOption reads it when the
        // reply comes back empty.
        mDay = "\u4eca\u5929";
        tvRightText.setText(content[0]);
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(0));
    }

    @Override
    public void onYesterdayClick() {
        mDay = "\u6628\u5929";
        tvRightText.setText(content[1]);
        // Offsets -1 and -2 select yesterday and the day before, matching the dates behind
        // content[1] and content[2].
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(-1));
    }

    @Override
    public void onDayBeforeYesterdayClick() {
        mDay = "\u524d\u5929";
        tvRightText.setText(content[2]);
        getLocationData(TimeUtils.getMonthAndDayTimeFormat(-2));

    }

    /**
     * Issues the history request for one formatted day. Without a network the activity shows a
     * toast and closes itself instead of waiting. Otherwise the progress indicator stays up until
     * historyEvent hides it.
     */
    private void getLocationData(String day) {
        if (!NetUtil.isNetWorkAvailable(this)) {
            Toast.makeText(context, "\u8bf7\u8fde\u63a5\u7f51\u7edc", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        showProgress();
        HistoryInterface.history(new QueryLocationHistoryDto().setDay(day).setOtherUserName(phoneNumber));
        // Blanks the previous day's date while the new request is pending; showHistoryLocationTime
        // fills it again for a non-empty reply.
        tvLocationTime.setText("");
    }

    /**
     * Centers the map on the given position, or on the cached one if none is known.
     */
    private void showLocation() {
        CacheInteracter interacter = new CacheInteracter(this);
        // A zero in either coordinate counts as unknown; for example (0, 116.4) also falls back to
        // the cached position.
        if (latLng == null || latLng.latitude == 0 || latLng.longitude == 0) {
            latLng = new LatLng(interacter.getLatitude(), interacter.getLongitude());
        }
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(latLng).zoom(18.5f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void historyEvent(List<LocationHistory> locationHistoryList) {
        hideProgress();
        if (locationHistoryList == null) {
            return;
        }
        showHistoryLocationTime(locationHistoryList);
        showHistory(locationHistoryList);
    }

    /**
     * Shows the date of the first record only, as year, month and day. An empty list leaves the
     * label blank, as getLocationData set it.
     */
    private void showHistoryLocationTime(List<LocationHistory> locationHistoryList) {
        if (locationHistoryList.size() == 0) {
            return;
        }
        LocationHistory locationHistory = locationHistoryList.get(0);
        if (locationHistory != null) {
            tvLocationTime.setText(TimeUtils.convertTime(locationHistory.getLocationTime().getTime(), "yyyy\u5e74MM\u6708dd\u65e5"));
        }
    }

    private void showHistory(List<LocationHistory> locationHistoryList) {
        if (locationHistoryList == null) {
            return;
        }
        addLineOption(context, mBaiduMap, mDay, toLatLngs(locationHistoryList));
    }

    /**
     * Maps each record to a LatLng in list order, so the first and last entries become the start
     * and end markers. The list must not be null, or the loop throws a NullPointerException.
     */
    public static List<LatLng> toLatLngs(List<LocationHistory> locationHistoryList) {
        List<LatLng> latLngs = new ArrayList<>();
        for (LocationHistory locationHistory : locationHistoryList) {
            latLngs.add(new LatLng(locationHistory.getLatitude(), locationHistory.getLongitude()));
        }
        return latLngs;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards to the MapView so it saves its own state along with the activity's.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Hides the map logo/zoom child view and the zoom controls.
     */
    private void mapConfig() {
        // The MapView's child at index 1 is hidden only if it is an ImageView or ZoomControls, so
        // a child of any other type stays visible.
        View child = mMapView.getChildAt(1);
        if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
            child.setVisibility(View.INVISIBLE);
        }
        mMapView.showZoomControls(false);
    }

    @Override
    public void onMapLoaded() {
        mapConfig();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {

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

    /**
     * Draws the track with start and end markers; mDay names the day in the "no records" toast.
     *
     * @param points track points
     */
    public static void addLineOption(Context context, BaiduMap mBaiduMap, String mDay, List<LatLng> points) {
        mBaiduMap.clear();
        if (points == null || points.size() == 0) {
            Toast.makeText(context, "\u65e0" + mDay + "\u7684\u8bb0\u5f55", Toast.LENGTH_LONG).show();
            return;
        }
        // Any exception while building or adding the polyline is printed and skipped, so the start
        // and end markers are still drawn.
        try {

            OverlayOptions ooPolyline = new PolylineOptions().width(13)
                    .color(context.getResources().getColor(R.color.colorPrimaryDark)).points(points);
            Polyline mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline);
            mPolyline.setZIndex(3);
        } catch (Exception e) {
            e.printStackTrace();
        }

        LatLng startLatLng = points.get(0);
        BitmapDescriptor startIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_start);
        // Markers use zIndex 8, above the polyline's 3, so they sit on top of the line.
        OverlayOptions startOption = new MarkerOptions().position(startLatLng).icon(startIcon).zIndex(8).draggable(true);
        LatLng endLatLng = points.get(points.size() - 1);
        BitmapDescriptor endIcon = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_end);
        OverlayOptions endOption = new MarkerOptions().position(endLatLng).icon(endIcon).zIndex(8).draggable(true);


        mBaiduMap.addOverlay(startOption);
        mBaiduMap.addOverlay(endOption);
        // The camera centres on the midpoint of the first and last points, not of the whole track,
        // so a loop that ends where it began is centred on its start.
        double lat = (startLatLng.latitude + endLatLng.latitude) / 2;
        double lng = (startLatLng.longitude + endLatLng.longitude) / 2;
        LatLng center = new LatLng(lat, lng);
        // pick a zoom level from the distance between start and end points
        int[] zoom = new int[]{2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        int distance = (int) DistanceUtil.getDistance(startLatLng, endLatLng);
        // zoom holds descending thresholds in metres. The loop stops at the first threshold below
        // the start-to-end distance, and the zoom level is that index plus 3. For 3000 m the first
        // smaller entry is 2000 at index 10, giving level 13. For 2,500,000 m index 0 gives level
        // 3. If start equals end the distance is 0, no entry is smaller, i ends at 17 and the
        // level is 20.
        int i = 0;
        for (; i < zoom.length; i++) {
            if (zoom[i] < distance) {
                break;
            }
        }
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(center, i + 3);
        mBaiduMap.animateMapStatus(update);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering historyEvent to this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        mMapView.onDestroy();
    }


}
