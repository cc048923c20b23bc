package com.elnorex.phonelocation.bean.eventbus;

/**
 * The SOS list has changed and should be reloaded.
 */
public class PushRequestSosListEvent {
}
