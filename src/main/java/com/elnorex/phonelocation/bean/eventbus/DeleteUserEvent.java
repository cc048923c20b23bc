package com.elnorex.phonelocation.bean.eventbus;

public class DeleteUserEvent {
    private boolean isSuccee;

    public DeleteUserEvent(boolean isSuccee) {
        this.isSuccee = isSuccee;
    }

    public boolean isSuccee() {
        return isSuccee;
    }
}
