/*
 * Shows a map with a marker at the last location reported for the phoneNumber argument, and keeps
 * that position for callers through getTextOverlayLatLng. newInstance packs four arguments, but
 * only phoneNumber is read here. onAttach needs the host to implement
 * OnFragmentInteractionListener, and tvTrack taps call onLocationFragmentSwitchover. The lookup
 * starts in onCreateView, and showLocation applies its answer only while the map view is alive,
 * since onDestroyView sets mMapView to null.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;

/**
 * The friend's last reported location on the map.
 */
public class LocationFragment extends Fragment {

    private static final String ARG_PHONE_NUMBER = "phoneNumber";
    private static final String ARG_NAME = "name";
    private static final String ARG_FRIEND_USER_NAME = "friendUserName";
    private static final String ARG_FRIENDSHIP_ID = "friendshipId";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LatLng textOverlayLatLng;
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onLocationFragmentSwitchover();

        void onBack();
    }

    public static LocationFragment newInstance(String phoneNumber, String name, String friendUserName, long friendshipId) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        args.putString(ARG_NAME, name);
        args.putString(ARG_FRIEND_USER_NAME, friendUserName);
        args.putLong(ARG_FRIENDSHIP_ID, friendshipId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The friend's location, null until one is known.
     */
    public LatLng getTextOverlayLatLng() {
        return textOverlayLatLng;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails with ClassCastException on attach if the host lacks the listener
        // interface.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        view.findViewById(R.id.tvTrack).setOnClickListener(v -> mListener.onLocationFragmentSwitchover());
        LocationInterface.lastLocation(getArguments().getString(ARG_PHONE_NUMBER), (latLng, error) -> {
            // Both checks are needed: a failed lookup gives a null latLng, and an answer after
            // onDestroyView finds mMapView null, so neither case reaches showLocation.
            if (latLng != null && mMapView != null) {
                showLocation(latLng);
            }
        });
        return view;
    }

    private void showLocation(LatLng latLng) {
        // The position is stored before drawing, so getTextOverlayLatLng matches the marker on
        // screen; it stays null if no lookup succeeded.
        textOverlayLatLng = latLng;
        // Removes any earlier overlay so the new marker is the only one shown.
        mBaiduMap.clear();
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_icon_1)));
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18.5 is the same zoom HistoryFragment uses for its start position.
        builder.target(latLng).zoom(18.5f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        // The lookup callback reads this null to know the view is gone.
        mMapView = null;
        super.onDestroyView();
    }
}
