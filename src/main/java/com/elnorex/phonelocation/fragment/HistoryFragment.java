/*
 * Hosts a map that centres on the latLng argument, if there is one, and draws today's track for
 * the user named by the phoneNumber argument. newInstance packs both arguments, and onAttach
 * requires the host context to implement OnFragmentInteractionListener, which tvLocation taps
 * report to. onCreateView requests the history and hands its points to
 * HistoryActivity.addLineOption. The map view receives resume, pause and destroy, and
 * onDestroyView sets it to null so that a late answer is dropped.
 */
package com.elnorex.phonelocation.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.HistoryInterface;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.util.TimeUtils;

/**
 * The friend's track of today, drawn as HistoryActivity draws one.
 */
public class HistoryFragment extends Fragment {

    private static final String ARG_PHONE_NUMBER = "phoneNumber";
    private static final String ARG_LATLNG = "latLng";
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onHistoryFragmentSwitchover();
    }

    public static HistoryFragment newInstance(String phoneNumber, LatLng latLng) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE_NUMBER, phoneNumber);
        args.putParcelable(ARG_LATLNG, latLng);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException on attach if the host does not implement the
        // listener, so the problem shows here rather than on the first tap.
        mListener = (OnFragmentInteractionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        mMapView = view.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        view.findViewById(R.id.tvLocation).setOnClickListener(v -> mListener.onHistoryFragmentSwitchover());
        LatLng latLng = getArguments().getParcelable(ARG_LATLNG);
        if (latLng != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom 18.5 matches the zoom LocationFragment uses for the friend's marker.
            builder.target(latLng).zoom(18.5f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
        // Answered to this fragment alone, so an open HistoryActivity does not draw the friend's track.
        HistoryInterface.history(new QueryLocationHistoryDto().setDay(TimeUtils.getMonthAndDayTimeFormat(0))
                .setOtherUserName(getArguments().getString(ARG_PHONE_NUMBER)), (histories, error) -> {
            // mMapView is null after onDestroyView, so an answer that arrives once the view is
            // gone is ignored instead of drawing on a destroyed map.
            if (mMapView != null) {
                // On failure, histories is null and null is passed on as the points; the call is
                // not skipped.
                HistoryActivity.addLineOption(getContext(), mBaiduMap, "\u4eca\u5929",
                        histories == null ? null : HistoryActivity.toLatLngs(histories));
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before super.onPause and resumed after super.onResume, mirroring the
        // fragment's own order.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mMapView.onDestroy();
        // Clearing the field is what the history callback checks to tell that the view is gone.
        mMapView = null;
        super.onDestroyView();
    }
}
