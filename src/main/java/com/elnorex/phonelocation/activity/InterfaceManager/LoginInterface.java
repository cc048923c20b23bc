/*
 * Deletes the logged-in user's own account, sending the cached user name with the given password.
 * The outcome is posted as a DeleteUserEvent on the EventBus.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.DeleteUserEvent;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;

import de.greenrobot.event.EventBus;

public class LoginInterface {

    /**
     * Deletes the logged-in user's account when the password matches; DeleteUserEvent tells.
     */
    public static void deleteUserBySelf(String password) {
        String userName = CacheUtils.getUserPassword().getUserName();
        HttpUtils.execute(() -> {
            boolean success = false;
            try {
                HttpUtils.post("deleteUserBySelf", new BaseDto(), "userName", userName, "password", password);
                // Set only when post returns. Any exception leaves it false, so one event is
                // posted either way.
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new DeleteUserEvent(success));
        });
    }
}
