/*
 * Opens a friend's LocationActivity from the main screen as the SOS notice does, then checks its
 * location tab and its track tab. The friend 13800000002 is registered before each test, and
 * whether the friend has a last location depends on whether a point was reported first. The track
 * test also checks that the back key and the return button leave the track tab before either one
 * closes the screen.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.activity.PanoramaActivity;

import org.junit.Before;
import org.junit.Test;

/**
 * A friend's location screen, as the SOS notice opens it.
 */
public class LocationTest extends AppTestCase {

    @Before
    public void registerFriend() {
        server.passwords.put("13800000002", "pw");
    }

    /**
     * Each call logs in and launches a new MainActivity, so one test can open the screen twice,
     * before and after the server gets a point.
     */
    private LocationActivity openFriend() throws Exception {
        loggedIn("13800000001");
        MainActivity main = launch(MainActivity.class, null);
        LocationActivity.startIntent(main, "13800000002", "13800000002", "13800000002", -1L);
        return follow(main, LocationActivity.class);
    }

    private static BaiduMap map(LocationActivity activity) {
        return ((MapView) activity.findViewById(R.id.bmapView)).getMap();
    }

    private static String title(LocationActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void locationTabMarksTheFriendsLastLocationAndOpensItsPanorama() throws Exception {
        // With no point reported, the panorama button only toasts and no marker is drawn.
        LocationActivity unknown = openFriend();
        unknown.findViewById(R.id.btPanorama).performClick();
        assertEquals("该好友暂未使用定位", toast());
        assertTrue(map(unknown).getOverlays().isEmpty());

        HistoryTest.report(server, "13800000002", 39.9, 116.4, 0, 8);
        LocationActivity known = openFriend();
        // The last location arrives from a background call, so the map status is awaited before
        // its target is read.
        waitFor(() -> map(known).getMapStatus() != null);
        assertEquals(new LatLng(39.9, 116.4), map(known).getMapStatus().target);
        assertEquals(new LatLng(39.9, 116.4), ((Marker) map(known).getOverlays().get(0)).getPosition());
        known.findViewById(R.id.btPanorama).performClick();
        // The panorama screen is expected to receive the same coordinates as the marker.
        PanoramaView panorama = follow(known, PanoramaActivity.class).findViewById(R.id.panorama);
        assertEquals(39.9, panorama.getLatitude(), 0);
        assertEquals(116.4, panorama.getLongitude(), 0);
    }

    @Test
    public void trackTabShowsTodayAndOnlyBackReturnsToTheLocationTab() throws Exception {
        HistoryTest.report(server, "13800000002", 39.90, 116.40, 0, 8);
        HistoryTest.report(server, "13800000002", 39.91, 116.41, 0, 9);
        LocationActivity location = openFriend();
        // A HistoryActivity of the logged-in user is opened beside the friend's screen; its map
        // must stay empty while the friend's track loads.
        BaiduMap own = ((MapView) launch(HistoryActivity.class, null).findViewById(R.id.bmapView)).getMap();
        location.findViewById(R.id.tvTrack).performClick();
        // Waits until the track tab's views exist and the map shows the track plus its two
        // markers.
        waitFor(() -> location.findViewById(R.id.tvLocation) != null && map(location).getOverlays().size() == 3);
        assertTrue(own.getOverlays().isEmpty());
        assertEquals("历史轨迹", title(location));
        // Keys other than back are not consumed and leave the track tab in place.
        assertFalse(location.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals("历史轨迹", title(location));
        // Back is consumed and switches to the location tab instead of closing the screen.
        assertTrue(location.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("定位朋友", title(location));

        // Runs pending posts before the track tab is reopened for the return button check.
        shadowOf(Looper.getMainLooper()).idle();
        location.findViewById(R.id.tvTrack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first press of the return button only leaves the track tab; the second finishes the
        // activity.
        location.findViewById(R.id.ivReturn).performClick();
        assertEquals("定位朋友", title(location));
        assertFalse(location.isFinishing());
        location.findViewById(R.id.ivReturn).performClick();
        assertTrue(location.isFinishing());
    }
}
