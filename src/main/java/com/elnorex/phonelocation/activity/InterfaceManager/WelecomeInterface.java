/*
 * Start-up and login calls whose results go out on the EventBus instead of to a listener.
 * getConfig checks the network first and posts a ConfigEvent whose type tells which case happened.
 * login and registerLogin share one path that saves the credentials and login data, then posts
 * AutoLoginEvent. newDeviceUser posts and only prints failures.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.NetUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The splash and login calls: config, login and the device record.
 */
public class WelecomeInterface {

    public static void getConfig() {
        if (!NetUtil.isNetWorkAvailable(MyApplication.getContext())) {
            // With no network no request is made. Type 0 with a null map is posted at once, from
            // the calling thread.
            EventBus.getDefault().post(new ConfigEvent(0, null));
            return;
        }
        HttpUtils.execute(() -> {
            ConfigEvent event;
            try {
                JSONObject data = (JSONObject) HttpUtils.post("config", new BaseDto());
                Map<String, String> map = new HashMap<>();
                // Copies every top-level key of the config object. getString turns number and
                // boolean values into their text.
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, data.getString(key));
                }
                // Type 2 carries the map. Type 1, set below, means the request or the parsing
                // failed and there is no map.
                event = new ConfigEvent(2, map);
            } catch (Exception e) {
                e.printStackTrace();
                event = new ConfigEvent(1, null);
            }
            EventBus.getDefault().post(event);
        });
    }

    /**
     * Logs in an existing user. It follows the same flow and posts the same event as
     * registerLogin, with a different path only.
     */
    public static void Login(String userName, String password) {
        login("login", userName, password);
    }

    /**
     * Registers an unknown user with this password, then logs in.
     */
    public static void registerLogin(String userName, String password) {
        login("registerLogin", userName, password);
    }

    /**
     * On success the credentials and the login data are saved; AutoLoginEvent tells either way.
     */
    private static void login(String path, String userName, String password) {
        HttpUtils.execute(() -> {
            boolean success = false;
            try {
                JSONObject data = (JSONObject) HttpUtils.post(path, new BaseDto(), "userName", userName, "password", password);
                // Credentials and login data are saved only after the server accepted the request.
                CacheUtils.setUserNamePassword(userName, password);
                CacheUtils.setLoginData(new LoginVO(data));
                success = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(new AutoLoginEvent(success));
        });
    }

    /**
     * Records this device with the server.
     */
    public static void newDeviceUser() {
        HttpUtils.execute(() -> {
            try {
                HttpUtils.post("newDeviceUser", new BaseDto());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
