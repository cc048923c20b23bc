/*
 * Wraps the friend-related server calls, each posted to a named path. Every request except
 * processRequest sends the logged-in user's name, read from CacheUtils when the method is called.
 * Methods that take a ResultListener go through HttpUtils.call, and the list calls turn the
 * returned JSON array into UserVO objects via users. processRequest goes through HttpUtils.execute
 * and reports only success, as a RequestFriendEvent on the EventBus.
 */
package com.elnorex.phonelocation.activity.InterfaceManager;

import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class FriendInterface {

    /**
     * Page size sent with each friends request. Callers compare a page's length with it to decide
     * whether another page may exist.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * Sends the answer to a friend request; once the server has it, friend lists reload.
     */
    public static void processRequest(ProcessRequestFriendDto dto) {
        HttpUtils.execute(() -> {
            try {
                HttpUtils.post("processRequest", dto);
                // Posted only when post returns without throwing. A failure is printed and no
                // event goes out, so subscribers hear nothing.
                EventBus.getDefault().post(new RequestFriendEvent());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks the user with this phone number to be a friend; remark is the name given to them.
     */
    public static void addFriend(String phoneNum, String remark, HttpUtils.ResultListener<Object> listener) {
        // The name is read here on the calling thread, not inside the lambda, so it reflects the
        // user logged in at call time.
        String userName = CacheUtils.getUserPassword().getUserName();
        HttpUtils.call(() -> HttpUtils.post("addFriend", new BaseDto(), "userName", userName,
                "otherUserName", phoneNum, "remark", remark), listener);
    }

    /**
     * One page (from 1) of the user's friends.
     */
    public static void friends(int page, HttpUtils.ResultListener<List<UserVO>> listener) {
        String userName = CacheUtils.getUserPassword().getUserName();
        HttpUtils.call(() -> users(HttpUtils.post("friends", new BaseDto(), "userName", userName,
                "page", String.valueOf(page), "size", String.valueOf(PAGE_SIZE))), listener);
    }

    public static void emergencyContacts(HttpUtils.ResultListener<List<UserVO>> listener) {
        String userName = CacheUtils.getUserPassword().getUserName();
        HttpUtils.call(() -> users(HttpUtils.post("emergencyContacts", new BaseDto(), "userName", userName)), listener);
    }

    public static void addEmergencyContacts(List<UserVO> contacts, HttpUtils.ResultListener<List<UserVO>> listener) {
        String userName = CacheUtils.getUserPassword().getUserName();
        StringBuilder names = new StringBuilder();
        for (UserVO contact : contacts) {
            // Joins the names with commas and puts none before the first: users a, b, c give
            // "a,b,c". An empty list sends an empty string.
            names.append(names.length() == 0 ? "" : ",").append(contact.getUserName());
        }
        HttpUtils.call(() -> users(HttpUtils.post("addEmergencyContacts", new BaseDto(), "userName", userName,
                "userNames", names.toString())), listener);
    }

    /**
     * The data must be a JSONArray. Another type makes the cast throw, and a bad element throws
     * JSONException. Either exception propagates out of the call lambda instead of yielding a
     * partial list.
     */
    private static List<UserVO> users(Object data) throws JSONException {
        JSONArray array = (JSONArray) data;
        List<UserVO> users = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            users.add(new UserVO(array.getJSONObject(i)));
        }
        return users;
    }
}
