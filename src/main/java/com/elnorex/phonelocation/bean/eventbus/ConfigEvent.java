package com.elnorex.phonelocation.bean.eventbus;

import java.util.Map;

/**
 * The app's config: type 0 without a network, 1 when the request failed, 2 with the map.
 */
public class ConfigEvent {
    private int type;
    private Map<String, String> map;

    public ConfigEvent(int type, Map<String, String> map) {
        this.type = type;
        this.map = map;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getMap() {
        return map;
    }
}
