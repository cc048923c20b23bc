/*
 * Carries whether deleting the user's own account succeeded, as LoginInterface posts it.
 */
package com.elnorex.phonelocation.bean.eventbus;

public class DeleteUserEvent {
    private boolean isSuccess;

    public DeleteUserEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
