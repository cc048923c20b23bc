/*
 * Carries whether a login or register-login attempt succeeded, as WelecomeInterface posts it.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class AutoLoginEvent {
    private boolean isSuccess;

    public AutoLoginEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
