/*
 * Reports location points to the backend and checks what the history screen draws from them. The
 * first test reports three points for today in hour order 10, 8, 9 and one for yesterday, then
 * moves through the date menu: today draws a time-ordered polyline with start and end markers, the
 * previous day shows a one-point track centred on its point, and two days back has no points, so
 * the map is cleared and a toast names the day. The second test removes the network and expects a
 * toast and a finishing screen.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.util.TimeUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's track of a day, from the points reported to the backend.
 */
public class HistoryTest extends AppTestCase {

    /**
     * Sends one point through the server's reportLocation answer, stamped daysAgo days back at the
     * given hour with the current minutes and seconds; for example daysAgo 1 and hour 9 give
     * yesterday at 9 plus the present minutes.
     */
    static void report(backend.BackendServer server, String user, double latitude, double longitude, int daysAgo, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -daysAgo);
        time.set(Calendar.HOUR_OF_DAY, hour);
        Map<String, String> point = new HashMap<>();
        point.put("userName", user);
        point.put("latitude", String.valueOf(latitude));
        point.put("longitude", String.valueOf(longitude));
        point.put("time", String.valueOf(time.getTimeInMillis()));
        server.answer("reportLocation", point);
    }

    /**
     * Clicking the date row opens a popup, and the item is then clicked inside the latest popup
     * window.
     */
    private void pick(HistoryActivity history, int item) {
        history.findViewById(R.id.llSelectData).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    @Test
    public void historyDrawsTheDayOfTheMenuOrToastsWhenItHasNoPoints() throws Exception {
        loggedIn("13800000001");
        // Points are reported in hour order 10, 8, 9, so the expected polyline order 8, 9, 10
        // shows that the track follows time, not report order.
        report(server, "13800000001", 39.93, 116.43, 0, 10);
        report(server, "13800000001", 39.90, 116.40, 0, 8);
        report(server, "13800000001", 39.91, 116.41, 0, 9);
        report(server, "13800000001", 31.2, 121.4, 1, 9);
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tvMyHistory).performClick();
        HistoryActivity history = follow(main, HistoryActivity.class);
        BaiduMap map = ((MapView) history.findViewById(R.id.bmapView)).getMap();
        // Three overlays: the track polyline and its start and end markers.
        waitFor(() -> map.getOverlays().size() == 3);
        List<Overlay> overlays = map.getOverlays();
        assertEquals(Arrays.asList(new LatLng(39.90, 116.40), new LatLng(39.91, 116.41), new LatLng(39.93, 116.43)),
                ((Polyline) overlays.get(0)).getPoints());
        assertEquals(new LatLng(39.90, 116.40), ((Marker) overlays.get(1)).getPosition());
        assertEquals(R.mipmap.ic_start, ((Marker) overlays.get(1)).getIcon().getResourceId());
        assertEquals(new LatLng(39.93, 116.43), ((Marker) overlays.get(2)).getPosition());
        assertEquals(R.mipmap.ic_end, ((Marker) overlays.get(2)).getIcon().getResourceId());
        assertEquals(13, map.getMapStatus().zoom, 0);
        assertEquals(TimeUtils.convertTime(System.currentTimeMillis(), "yyyy年MM月dd日"),
                ((TextView) history.findViewById(R.id.tvLocationTime)).getText().toString());

        // This menu item selects the previous day, as the 昨天 label asserted below shows.
        pick(history, R.id.tvTomorrow);
        // The single point of that day still gives three overlays, a one-point polyline plus both
        // markers, so the point count is what tells the new track apart from today's.
        waitFor(() -> map.getOverlays().size() == 3 && ((Polyline) map.getOverlays().get(0)).getPoints().size() == 1);
        assertEquals("昨天", ((TextView) history.findViewById(R.id.tvRightText)).getText().toString());
        assertEquals(new LatLng(31.2, 121.4), map.getMapStatus().target);

        // Two days back has no points, so the overlays are cleared and the toast names the day
        // instead.
        pick(history, R.id.tvAcquired);
        waitFor(() -> map.getOverlays().isEmpty());
        assertEquals("无前天的记录", toast());
        assertEquals(TimeUtils.getMonthAndDay(-2), ((TextView) history.findViewById(R.id.tvRightText)).getText().toString());
    }

    @Test
    public void historyWithoutNetworkToastsAndCloses() throws Exception {
        loggedIn("13800000001");
        // With no active network info the app sees no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        HistoryActivity history = launch(HistoryActivity.class, null);
        assertEquals("请连接网络", toast());
        // The check runs during launch's setup, so the toast is already shown and the activity is
        // already finishing when launch returns.
        assertTrue(history.isFinishing());
    }
}
