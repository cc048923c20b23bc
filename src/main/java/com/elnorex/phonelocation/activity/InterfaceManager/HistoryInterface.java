package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.dto.QueryLocationHistoryDto;
import com.elnorex.phonelocation.net.net.common.vo.LocationHistory;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class HistoryInterface {

    /**
     * Posts the day's points, oldest first; an empty list when the request fails.
     */
    public static void history(QueryLocationHistoryDto dto) {
        HttpUtils.execute(() -> {
            List<LocationHistory> list = new ArrayList<>();
            try {
                JSONArray data = (JSONArray) HttpUtils.post("history", dto);
                for (int i = 0; i < data.length(); i++) {
                    list.add(new LocationHistory(data.getJSONObject(i)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(list);
        });
    }
}
