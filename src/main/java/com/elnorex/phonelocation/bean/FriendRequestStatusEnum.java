package com.elnorex.phonelocation.bean;

public enum FriendRequestStatusEnum {
    /**
     * Sent and not answered yet.
     */
    REQUEST,
    ACCEPT,
    DENIED
}
