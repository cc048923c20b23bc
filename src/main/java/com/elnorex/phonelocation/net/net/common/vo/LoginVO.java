package com.elnorex.phonelocation.net.net.common.vo;

import org.json.JSONObject;

/**
 * The answer to a login: the user and the config the server sends.
 */
public class LoginVO {
    private JSONObject data;

    public LoginVO() {
        this(new JSONObject());
    }

    public LoginVO(JSONObject data) {
        this.data = data;
    }

    public String getUserName() {
        return data.optString("userName");
    }

    public String getConfig(String key, String defaultValue) {
        JSONObject config = data.optJSONObject("config");
        return config == null ? defaultValue : config.optString(key, defaultValue);
    }

    public JSONObject toJson() {
        return data;
    }
}
