/*
 * Routes push notices to a screen. Screens register NoticeNotify listeners with bindNotify and
 * unBindNotify, and notice posts a Notice to the main looper, which at run time hands it to the
 * listener bound most recently. A notice that runs while no listener is bound is dropped. The
 * listener list is the state shared between binding and the posted tasks.
 */
package com.elnorex.phonelocation.util.jutil;

import android.os.Handler;
import android.os.Looper;

import com.elnorex.phonelocation.bean.HelpMeMsg;
import com.elnorex.phonelocation.bean.ISafeMsg;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.RequestAskForFriendLocationMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each push notice to the bound screen in front (the last bound one), on the main thread.
 */
public class NoticeManager {

    public interface NoticeNotify {
        void onNoticeArrived(JPushBean jPushBean);

        void onNoticeRequest(JPushBean jPushBean);

        void onNoticeRequestLocation(RequestAskForFriendLocationMsg requestAskForFriendLocationMsg);

        void onNoticeReplyLocation(ReplyAskForFriendLocationMsg replyAskForFriendLocationMsg);

        void onNoticeSendSos(HelpMeMsg helpMeMsg);

        void onNoticeSafe(ISafeMsg iSafeMsg);
    }

    /**
     * Each notice is a lambda that picks which NoticeNotify callback to call with its bean.
     */
    interface Notice {
        void send(NoticeNotify notify);
    }

    private static final NoticeManager INSTANCE = new NoticeManager();
    private final List<NoticeNotify> notifies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void bindNotify(NoticeNotify notify) {
        notifies.add(notify);
    }

    public void unBindNotify(NoticeNotify notify) {
        notifies.remove(notify);
    }

    void notice(Notice notice) {
        // The listener is chosen when the posted task runs, not when it is posted, so a screen
        // bound or unbound in between changes who receives it.
        handler.post(() -> {
            if (!notifies.isEmpty()) {
                notice.send(notifies.get(notifies.size() - 1));
            }
        });
    }
}
