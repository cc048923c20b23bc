/*
 * Holds which friend answered this user's location request and whether they agreed. agreement is
 * false until set.
 */
package com.elnorex.phonelocation.bean;

/**
 * A friend's answer to this user's location request.
 */
public class ReplyAskForFriendLocationMsg {
    private String friendUserName;
    private boolean agreement;

    public String getFriendUserName() {
        return friendUserName;
    }

    public void setFriendUserName(String friendUserName) {
        this.friendUserName = friendUserName;
    }

    public boolean getAgreement() {
        return agreement;
    }

    public void setAgreement(boolean agreement) {
        this.agreement = agreement;
    }
}
