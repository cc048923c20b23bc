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
        history(dto, (list, error) -> EventBus.getDefault().post(list == null ? new ArrayList<LocationHistory>() : list));
    }

    /**
     * Hands the day's points, oldest first, to the listener alone.
     */
    public static void history(QueryLocationHistoryDto dto, HttpUtils.ResultListener<List<LocationHistory>> listener) {
        HttpUtils.call(() -> {
            List<LocationHistory> list = new ArrayList<>();
            JSONArray data = (JSONArray) HttpUtils.post("history", dto);
            for (int i = 0; i < data.length(); i++) {
                list.add(new LocationHistory(data.getJSONObject(i)));
            }
            return list;
        }, listener);
    }
}
