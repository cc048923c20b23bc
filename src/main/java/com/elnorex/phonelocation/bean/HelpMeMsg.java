/*
 * Holds the user name of the friend making the SOS call.
 */
package com.elnorex.phonelocation.bean;

/**
 * A friend's SOS call.
 */
public class HelpMeMsg {
    private String userName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
