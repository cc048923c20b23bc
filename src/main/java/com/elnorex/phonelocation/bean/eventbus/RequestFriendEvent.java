package com.elnorex.phonelocation.bean.eventbus;

/**
 * The friend list has changed and should be reloaded.
 */
public class RequestFriendEvent {
}
