/*
 * Handles the push service's message broadcast. The EXTRA_MESSAGE string is parsed as JSON, its
 * type field picks which bean is built from the remaining fields, and the bean is handed to
 * NoticeManager.notice for later delivery on the main thread. Broadcasts with another action are
 * ignored, and a type that no case names sends nothing. A JSON error or an unknown request status
 * is printed and swallowed, so no notice is sent for that message.
 */
package com.elnorex.phonelocation.util.jutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.HelpMeMsg;
import com.elnorex.phonelocation.bean.ISafeMsg;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.RequestAskForFriendLocationMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the push service's custom message (JSON with a type) into its bean for NoticeManager.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        try {
            JSONObject message = new JSONObject(intent.getStringExtra(EXTRA_MESSAGE));
            NoticeManager manager = NoticeManager.getInstance();
            // getString throws JSONException when type is missing; the catch below turns that into
            // a printed trace.
            switch (message.getString("type")) {
                case "friendRequest": {
                    // Both friend cases build the same bean and differ only in the callback: an
                    // incoming request goes to onNoticeRequest, an answer to it goes to
                    // onNoticeArrived.
                    JPushBean bean = jPushBean(message);
                    manager.notice(notify -> notify.onNoticeRequest(bean));
                    break;
                }
                case "friendRequestResult": {
                    JPushBean bean = jPushBean(message);
                    manager.notice(notify -> notify.onNoticeArrived(bean));
                    break;
                }
                case "requestLocation": {
                    RequestAskForFriendLocationMsg msg = new RequestAskForFriendLocationMsg();
                    // These fields use getString and getBoolean, so a message lacking any of them
                    // throws before notice is called and no callback runs.
                    msg.setFriendUserName(message.getString("friendUserName"));
                    msg.setRequestCode(message.getString("requestCode"));
                    manager.notice(notify -> notify.onNoticeRequestLocation(msg));
                    break;
                }
                case "replyLocation": {
                    ReplyAskForFriendLocationMsg msg = new ReplyAskForFriendLocationMsg();
                    msg.setFriendUserName(message.getString("friendUserName"));
                    msg.setAgreement(message.getBoolean("agreement"));
                    manager.notice(notify -> notify.onNoticeReplyLocation(msg));
                    break;
                }
                case "sos": {
                    HelpMeMsg msg = new HelpMeMsg();
                    msg.setUserName(message.getString("userName"));
                    manager.notice(notify -> notify.onNoticeSendSos(msg));
                    break;
                }
                case "safe": {
                    ISafeMsg msg = new ISafeMsg();
                    msg.setUserName(message.getString("userName"));
                    manager.notice(notify -> notify.onNoticeSafe(msg));
                    break;
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            // IllegalArgumentException comes from FriendRequestStatusEnum.valueOf when
            // requestStatus names no constant of the enum.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other cases every field here is optional: optLong gives 0 for a missing id,
     * optString gives an empty string for a missing name, and a missing requestStatus becomes
     * REQUEST. For example {type:friendRequest, id:1, userName:'13800000002'} yields id 1 with
     * status REQUEST.
     */
    private static JPushBean jPushBean(JSONObject message) {
        JPushBean bean = new JPushBean();
        bean.setId(message.optLong("id"));
        bean.setUserName(message.optString("userName"));
        bean.setOtherUserName(message.optString("otherUserName"));
        // valueOf needs the exact constant name, so a status in lower case also fails with
        // IllegalArgumentException.
        bean.setRequestStatus(FriendRequestStatusEnum.valueOf(message.optString("requestStatus", "REQUEST")));
        return bean;
    }
}
