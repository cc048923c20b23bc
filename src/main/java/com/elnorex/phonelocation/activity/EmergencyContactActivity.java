/*
 * Shows the user's emergency contacts by name and lets the user add more from the friend list.
 * initView loads the contacts into a plain string adapter. Tapping the add view fetches friends
 * page 1 and opens AddEmergencyContactDialog with that page, the current contacts and whether
 * another page may exist. The dialog's load-more reaches onLoadMore here for later pages. Its
 * chosen list is sent by addEmergencyContacts, and after that the contacts reload and the dialog
 * closes.
 */
package com.elnorex.phonelocation.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.dialog.AddEmergencyContactDialog;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.T;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's emergency contacts; more are chosen from the friends, a page at a time.
 */
public class EmergencyContactActivity extends BaseActivity implements OnLoadMoreListener {

    private ArrayAdapter<String> contactsAdapter;
    /**
     * Replaced in full by each successful load, and handed to the dialog as the current contacts.
     */
    private List<UserVO> contacts = new ArrayList<>();
    private AddEmergencyContactDialog dialog;
    /**
     * Last friends page requested. Reset to 1 each time the dialog opens and advanced by
     * onLoadMore.
     */
    private int page = 1;

    @Override
    protected int layoutId() {
        return R.layout.activity_emergency_contact;
    }

    @Override
    protected void initView() {
        setTitle("紧急联系人");
        contactsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lvContacts)).setAdapter(contactsAdapter);
        findViewById(R.id.tv_add).setOnClickListener(this);
        loadContacts();
    }

    private void loadContacts() {
        FriendInterface.emergencyContacts((result, error) -> {
            if (result == null) {
                T.showShort(context, "获取紧急联系人失败");
                return;
            }
            // A failed load returns above, so the old list and rows stay shown.
            contacts = result;
            contactsAdapter.clear();
            for (UserVO contact : contacts) {
                contactsAdapter.add(contact.getUserName());
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_add) {
            page = 1;
            FriendInterface.friends(page, (result, error) -> {
                if (result == null) {
                    T.showShort(context, "获取好友失败");
                    return;
                }
                dialog = new AddEmergencyContactDialog(context, this, result,
                        result.size() == FriendInterface.PAGE_SIZE, contacts);
                dialog.setListener(list -> FriendInterface.addEmergencyContacts(list, (saved, saveError) -> {
                    if (saved == null) {
                        // On a failed save the server's error text is shown and the dialog stays
                        // open for another try.
                        T.showShort(context, saveError);
                        return;
                    }
                    loadContacts();
                    dialog.dismiss();
                })).show();
            });
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request, so the first load-more after opening asks for page
        // 2. A failed request gives the dialog an empty list instead of null.
        FriendInterface.friends(++page, (result, error) ->
                dialog.setAddAllDatas(result == null ? new ArrayList<>() : result));
    }
}
