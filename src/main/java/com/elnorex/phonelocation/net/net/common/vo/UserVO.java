package com.elnorex.phonelocation.net.net.common.vo;

import org.json.JSONObject;

/**
 * A user in a friend or contact list; check is the row's selection.
 */
public class UserVO {
    private String userName;
    private boolean check;

    public UserVO(JSONObject json) {
        userName = json.optString("userName");
    }

    public String getUserName() {
        return userName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
