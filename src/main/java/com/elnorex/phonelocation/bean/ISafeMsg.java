package com.elnorex.phonelocation.bean;

/**
 * A friend reports being safe after an SOS call.
 */
public class ISafeMsg {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
