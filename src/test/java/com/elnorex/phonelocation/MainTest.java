/*
 * Each test starts from a logged-in MainActivity and clicks one of its entries. Entries that open
 * screens are checked by the class named in the intent they start, and entries that open dialogs
 * by the dialog's type. The dialog tests then walk each validation toast in order before the
 * success path: adding a friend against the server's users, sharing the cached address, the
 * missing-person form with its photo pick, and the emergency contact picker, which loads friends
 * 20 at a time and keeps contacts to three.
 */
package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnorex.phonelocation.activity.CustomerServiceActivity;
import com.elnorex.phonelocation.activity.EmergencyContactActivity;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.activity.LocationShareActivity;
import com.elnorex.phonelocation.activity.Setting1Activity;
import com.elnorex.phonelocation.activity.ShareActivity;
import com.elnorex.phonelocation.activity.WebActivity;
import com.elnorex.phonelocation.dialog.AddEmergencyContactDialog;
import com.elnorex.phonelocation.dialog.AddFriendDialog;
import com.elnorex.phonelocation.dialog.AddMissingPersonDialog;
import com.elnorex.phonelocation.dialog.LocationShareDialog;
import com.elnorex.phonelocation.interacter.CacheInteracter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen's entries and the dialogs only it opens.
 */
public class MainTest extends AppTestCase {

    private MainActivity main;

    @Before
    public void openMain() throws Exception {
        loggedIn("13800000001");
        main = launch(MainActivity.class, null);
    }

    /**
     * Returns the latest dialog right after the click, so it only fits entries that show their
     * dialog synchronously.
     */
    private Dialog open(int entry) {
        main.findViewById(entry).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void eachEntryOpensItsScreenOrDialog() throws Exception {
        List<Class<?>> opened = new ArrayList<>();
        // The screens are not launched; each click's intent is taken off the started queue in
        // turn, so the list follows click order.
        for (int id : new int[]{R.id.tvMyLocation, R.id.tvMyHistory, R.id.tvEmergencyContact, R.id.tvCustomerService,
                R.id.tvShare, R.id.tvNews, R.id.tvSetting}) {
            main.findViewById(id).performClick();
            opened.add(Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName()));
        }
        assertEquals(Arrays.asList(LocationShareActivity.class, HistoryActivity.class, EmergencyContactActivity.class,
                CustomerServiceActivity.class, ShareActivity.class, WebActivity.class, Setting1Activity.class), opened);
        assertTrue(open(R.id.tvAddFriend) instanceof AddFriendDialog);
        assertTrue(open(R.id.tvLocationShare) instanceof LocationShareDialog);
        assertTrue(open(R.id.tvMissingPerson) instanceof AddMissingPersonDialog);
    }

    @Test
    public void addFriendChecksTheNumberAndSendsARequestToAUser() throws Exception {
        Dialog dialog = open(R.id.tvAddFriend);
        // An empty number toasts first, a 7-digit number fails the format check, and an 11-digit
        // number that no user registered shows the NotInstall view without storing a request.
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入手机号", toast());
        type(dialog, R.id.etPhone, "1380000");
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("请输入正确的手机号", toast());
        type(dialog, R.id.etPhone, "13900000009");
        dialog.findViewById(R.id.tv_add).performClick();
        // The user check is a server call, so the view change is awaited rather than asserted at
        // once.
        waitFor(() -> dialog.findViewById(R.id.NotInstall).getVisibility() == View.VISIBLE);
        assertTrue(server.friendRequests.isEmpty());

        // Registering the number makes the same click send a request, carrying the etName text as
        // its remark.
        server.passwords.put("13800000002", "pw");
        type(dialog, R.id.etName, "Li");
        type(dialog, R.id.etPhone, "13800000002");
        dialog.findViewById(R.id.tv_add).performClick();
        waitFor(() -> !dialog.isShowing());
        assertEquals("已发送好友请求", toast());
        // friendRequests holds each stored request's fields in arrival order, so index 0 is this
        // request.
        assertEquals("13800000002", server.friendRequests.get(0).get("otherUserName"));
        assertEquals("Li", server.friendRequests.get(0).get("remark"));
        // A reopened dialog is a new instance whose close button only dismisses it.
        Dialog again = open(R.id.tvAddFriend);
        again.findViewById(R.id.close).performClick();
        assertFalse(again.isShowing());
    }

    @Test
    public void locationShareShowsAndSharesTheCachedAddress() {
        // The address is cached before the dialog opens, since the dialog reads it when shown.
        new CacheInteracter(main).setAddress("北京市东城区");
        Dialog dialog = open(R.id.tvLocationShare);
        assertEquals("北京市东城区", ((TextView) dialog.findViewById(R.id.tvAddress)).getText().toString());
        dialog.findViewById(R.id.tvShare).performClick();
        // The share click starts a wrapping intent whose EXTRA_INTENT carries the address as its
        // EXTRA_TEXT.
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("北京市东城区", shared.getStringExtra(Intent.EXTRA_TEXT));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void missingPersonNeedsEachFieldInOrderAndAPhotoBeforeItCommits() {
        Dialog dialog = open(R.id.tvMissingPerson);
        int[] fields = {R.id.etName, R.id.etAge, R.id.etSex, R.id.etNativePlace, R.id.etMissingTime,
                R.id.etMissingAddress, R.id.etMissingCause, R.id.etInfo, R.id.etContactPhone, R.id.etContactName};
        String[] toasts = {"请输入姓名", "请输入年龄", "请输入性别", "请输入籍贯", "请输入失踪时间", "请输入失踪地址",
                "请输入失踪原因", "请输入综合信息描述", "请输入联系电话", "请输入联系姓名"};
        // Each commit toasts about the first empty field, and that field is then filled; with
        // fields 0 to i-1 filled the toast must name field i, which proves the check order.
        for (int i = 0; i < fields.length; i++) {
            dialog.findViewById(R.id.tvCommit).performClick();
            assertEquals(toasts[i], toast());
            type(dialog, fields[i], "x");
        }
        // With every text field filled, the photo is the last requirement.
        dialog.findViewById(R.id.tvCommit).performClick();
        assertEquals("请上传相关相片", toast());

        dialog.findViewById(R.id.tvPhoto).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // A 16-byte stream is registered for the picked uri so the app can open that content.
        shadowOf(main.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[16]));
        // The pick result goes to main; the dialog then shows the image and hides its pick label.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertNotNull(((ImageView) dialog.findViewById(R.id.ivPhoto)).getDrawable());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvPhoto).getVisibility());

        dialog.findViewById(R.id.tvCommit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // 1.5 s of looper time lets the delayed submit step finish, toast and dismiss the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(toast().startsWith("提交成功"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emergencyContactsAreChosenFromThePagedFriendsWithinThreeSlots() throws Exception {
        List<String> friends = new ArrayList<>();
        // 21 friends, 13900000001 to 13900000021, one more than the first page of 20 holds.
        for (int i = 1; i <= 21; i++) {
            friends.add(String.format("139000000%02d", i));
        }
        server.friends.put("13800000001", friends);
        // A mutable list, since the server adds the new contacts to it.
        server.emergencyContacts.put("13800000001", new ArrayList<>(Arrays.asList("13900000001")));
        main.findViewById(R.id.tvEmergencyContact).performClick();
        EmergencyContactActivity contacts = follow(main, EmergencyContactActivity.class);
        ListView list = contacts.findViewById(R.id.lvContacts);
        // The list first shows only the one existing contact.
        waitFor(() -> list.getAdapter().getCount() == 1);

        contacts.findViewById(R.id.tv_add).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddEmergencyContactDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView recycler = dialog.findViewById(R.id.recycler);
        assertEquals(20, recycler.getAdapter().getItemCount());
        // Scrolling to the last loaded row fetches the next page, which holds the one remaining
        // friend.
        recycler.scrollToPosition(19);
        waitFor(() -> recycler.getAdapter().getItemCount() == 21);

        recycler.scrollToPosition(0);
        // Scrolling back and idling lays out rows 0 to 3, so their view holders can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is 13900000001, already a contact, so selecting it only toasts.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("该好友已是紧急联系人", toast());
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择关注的人", toast());
        // Rows 1 to 3 select 13900000002 to 13900000004; three new plus one existing is four, over
        // the limit of three, and the toast reports the existing count of 1.
        for (int row = 1; row <= 3; row++) {
            recycler.findViewHolderForAdapterPosition(row).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        dialog.findViewById(R.id.tv_add).performClick();
        assertEquals("紧急联系人不能超过3人，已有1人", toast());
        // Clicking row 3 again deselects 13900000004, leaving two new plus one existing, so the
        // add goes through.
        recycler.findViewHolderForAdapterPosition(3).itemView.performClick();
        dialog.findViewById(R.id.tv_add).performClick();
        waitFor(() -> !dialog.isShowing());
        // The new contacts follow the existing one, in row order.
        assertEquals(Arrays.asList("13900000001", "13900000002", "13900000003"), server.emergencyContacts.get("13800000001"));
        waitFor(() -> list.getAdapter().getCount() == 3);
    }
}
