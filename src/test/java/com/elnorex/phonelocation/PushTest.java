/*
 * Sends each push type as the push service's broadcast to a logged-in MainActivity and checks the
 * dialog or hint it shows and what the app then sends to the backend or opens. The test object
 * subscribes on the default EventBus to RequestFriendEvent and PushRequestSosListEvent and
 * collects both in events, so the tests can check what the notices post. push broadcasts and then
 * idles the main looper, because the receiver hands its notice on through NoticeManager's
 * main-thread post.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.LocationActivity;
import com.elnorex.phonelocation.bean.eventbus.PushRequestSosListEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.util.jutil.PushMessageReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Push messages, sent as the push service's broadcast while the main screen is open.
 */
public class PushTest extends AppTestCase {

    /**
     * Events from both subscribers, kept in arrival order.
     */
    private final List<Object> events = new ArrayList<>();
    private MainActivity main;

    @Subscribe
    public void onEvent(RequestFriendEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(PushRequestSosListEvent event) {
        events.add(event);
    }

    @Before
    public void openMain() throws Exception {
        EventBus.getDefault().register(this);
        loggedIn("13800000001");
        server.passwords.put("13800000002", "pw");
        main = launch(MainActivity.class, null);
    }

    @After
    public void unregister() {
        // The default bus outlives this test instance, so it is unregistered after each test.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The idle runs the broadcast delivery and the notice it posts, so the dialog exists when push
     * returns.
     */
    private void push(String json) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_MESSAGE_RECEIVED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String hintContent() {
        // The hint dialogs are custom views whose text sits in tvContent.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void answeredFriendRequestShowsAcceptOrDenyAndNothingElse() {
        // org.json accepts the unquoted names and values used in these messages.
        push("{type:friendRequestResult, otherUserName:Li, requestStatus:ACCEPT}");
        assertEquals("Li\t通过好友请求", message(alert()));
        // An accepted answer posts a RequestFriendEvent besides its dialog.
        assertEquals(RequestFriendEvent.class, events.get(0).getClass());
        push("{type:friendRequestResult, otherUserName:Li, requestStatus:DENIED}");
        Dialog denied = alert();
        assertEquals("Li\t拒绝好友请求", message(alert()));
        push("{type:friendRequestResult, otherUserName:Li, requestStatus:REQUEST}");
        // REQUEST, which is also the receiver's default status, shows no dialog, so the latest
        // dialog is still the one for DENIED.
        assertSame(denied, ShadowDialog.getLatestDialog());
    }

    @Test
    public void incomingFriendRequestIsAcceptedOrRefusedOnTheServer() throws Exception {
        Map<String, String> request = new HashMap<>();
        request.put("userName", "13800000002");
        request.put("otherUserName", "13800000001");
        // Two addFriend calls from the friend store the two requests that the pushes with id 1 and
        // 2 refer to.
        server.answer("addFriend", request);
        server.answer("addFriend", request);
        push("{type:friendRequest, id:1, userName:'13800000002'}");
        assertTrue(message(alert()).startsWith("13800000002\t请求添加为好友"));
        press(DialogInterface.BUTTON_POSITIVE);
        push("{type:friendRequest, id:2, userName:'13800000002'}");
        press(DialogInterface.BUTTON_NEGATIVE);
        // The refusal is a background call, so its status is awaited; the earlier acceptance is
        // checked after it.
        waitFor(() -> "DENIED".equals(server.friendRequests.get(1).get("status")));
        assertEquals("ACCEPT", server.friendRequests.get(0).get("status"));
    }

    @Test
    public void locationRequestIsAnsweredWithItsRequestCode() throws Exception {
        push("{type:requestLocation, friendUserName:'13800000002', requestCode:r1}");
        press(DialogInterface.BUTTON_POSITIVE);
        push("{type:requestLocation, friendUserName:'13800000002', requestCode:r2}");
        press(DialogInterface.BUTTON_NEGATIVE);
        // Replies are stored in the order the buttons were pressed, each with its requestCode and
        // agreement.
        waitFor(() -> server.locationReplies.size() == 2);
        assertEquals("r1", server.locationReplies.get(0).get("requestCode"));
        assertEquals(true, server.locationReplies.get(0).get("agreement"));
        assertEquals("r2", server.locationReplies.get(1).get("requestCode"));
        assertEquals(false, server.locationReplies.get(1).get("agreement"));
    }

    @Test
    public void locationReplyOpensTheFriendsLocationOnlyWhenAgreed() throws Exception {
        push("{type:replyLocation, friendUserName:'13800000002', agreement:false}");
        // A refused reply hides the negative button, and pressing the positive one starts nothing.
        assertEquals(View.GONE, alert().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        push("{type:replyLocation, friendUserName:'13800000002', agreement:true}");
        press(DialogInterface.BUTTON_POSITIVE);
        // An agreed reply opens the friend's LocationActivity with the phone number as its extra.
        LocationActivity location = follow(main, LocationActivity.class);
        assertEquals("13800000002", location.getIntent().getStringExtra(LocationActivity.EXTRA_PHONE_NUMBER));
    }

    @Test
    public void sosAndSafeNoticesReloadTheSosListAndShowTheirHints() throws Exception {
        push("{type:sos, userName:'13800000002'}");
        assertEquals("13800000002正在向你求助", hintContent());
        // Confirming the SOS hint opens the friend's location screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        LocationActivity location = follow(main, LocationActivity.class);
        assertEquals("13800000002", location.getIntent().getStringExtra(LocationActivity.EXTRA_PHONE_NUMBER));
        push("{type:sos, userName:'13800000002'}");
        // Cancelling the second SOS hint only closes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        push("{type:safe, userName:'13800000002'}");
        assertEquals("13800000002已安全", hintContent());
        // The safe hint hides its cancel button, leaving confirm as its only action.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).getVisibility());
        // The two sos pushes and the safe push together post three events to the test's
        // subscribers.
        assertEquals(3, events.size());
    }
}
