/*
 * Holds the friend who asked for this user's location and the request code, the same kind of value
 * that LocationInterface.replyGetLocation takes with an answer.
 */
package com.elnorex.phonelocation.bean;

/**
 * A friend asks for this user's location.
 */
public class RequestAskForFriendLocationMsg {
    private String friendUserName;
    private String requestCode;

    public String getFriendUserName() {
        return friendUserName;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }
}
