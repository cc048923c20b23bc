/*
 * Shows a bottom dialog listing friends with check marks, so the user can pick as many new
 * emergency contacts as there are free slots. The constructor works out the free slots from the
 * current emergency list and builds the views in init, which ends by calling setDatas to bind the
 * first rows into the adapter. Row taps come back through onCheck, which rejects friends already
 * in sosList by user name, flips the row's flag and rebinds. Pull-up paging goes to the hosting
 * activity, and rows come back in through setDatas or setAddAllDatas. The add button gathers the
 * checked rows and hands them to AddListener.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.EmergencyContactActivity;
import com.elnorex.phonelocation.adapter.AddEmergencyContactDialogAdapter;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加紧急联系人弹框
 */
public class AddEmergencyContactDialog extends Dialog implements View.OnClickListener, AddEmergencyContactDialogAdapter.EmergencyContactListener {

    /**
     * The list the adapter shows. onCheck looks up rows here by adapter position, so it must stay
     * the same list the adapter was last given.
     */
    private List<UserVO> friendList;

    private AddEmergencyContactDialogAdapter addEmergencyContactDialogAdapter;
    private AddListener addListener;
    private EmergencyContactActivity emergencyContactActivity;
    private SmartRefreshLayout swipeToLoadLayout;
    private RecyclerView recycler;
    private Context context;
    /**
     * Set once in the constructor and applied again on every data update, so the load-more footer
     * stays enabled or disabled for the dialog's whole life.
     */
    private boolean isLoadMore;
    private List<UserVO> sosList;
    //还可添加的紧急联系人数量
    private int addableEmergencyContactSize;

    public interface AddListener{
        void getDatas(List<UserVO> list);
    }

    public AddEmergencyContactDialog setListener(AddListener addListener) {
        this.addListener = addListener;
        return this;
    }

    public AddEmergencyContactDialog( Context context, EmergencyContactActivity emergencyContactActivity,
                                     List<UserVO> friendList, boolean isLoadMore, List<UserVO> sosList) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.emergencyContactActivity = emergencyContactActivity;
        this.friendList = friendList;
        this.isLoadMore = isLoadMore;
        this.sosList = sosList;
        // Example: with 1 existing emergency contact, 3 - 1 = 2 more may be picked; with 3
        // existing it is 0, so onClick rejects any selection.
        this.addableEmergencyContactSize = 3-sosList.size();
        init();
    }

    public void setDatas(List<UserVO> friendList) {
        this.friendList = friendList;
        addEmergencyContactDialogAdapter.setDatas(this.friendList);
        swipeToLoadLayout.setEnableLoadMore(isLoadMore);
        // Ends the loading state started by a pull-up, so the footer stops once the new rows are
        // bound.
        swipeToLoadLayout.finishLoadMore();
    }
    public void setAddAllDatas(List<UserVO> friendList) {
        // Appends to the same list object held since construction or the last setDatas, so a list
        // passed in by the caller grows as well.
        this.friendList.addAll(friendList);
        addEmergencyContactDialogAdapter.setDatas(this.friendList);
        swipeToLoadLayout.setEnableLoadMore(isLoadMore);
        swipeToLoadLayout.finishLoadMore();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_emergency_contact);

        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            params = window.getAttributes();
        }
        if (params != null) {
            params.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            params.height = ScreenUtils.getScreenHeight(context) - DensityUtil.dp2px(150);
            window.setAttributes(params);
        }

        recycler = findViewById(R.id.recycler);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        addEmergencyContactDialogAdapter = new AddEmergencyContactDialogAdapter(context, this);
        recycler.setAdapter(addEmergencyContactDialogAdapter);
        recycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager
                .VERTICAL, false));
        swipeToLoadLayout.setEnableRefresh(false);//刷新
        // Pull-up load-more events go to the hosting activity, not to this dialog.
        swipeToLoadLayout.setOnLoadMoreListener(emergencyContactActivity);

        // Binds the constructor's list only after the adapter and refresh layout exist, because
        // setDatas uses both.
        setDatas(friendList);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close) {
            dismiss();
        } else if (i == R.id.tv_add) {
            List<UserVO> list = getCheck();
            if (list.size() == 0) {
                T.showShort(context, "请选择关注的人");
            } else if (list.size() > addableEmergencyContactSize) {
                T.showShort(context, "紧急联系人不能超过3人，已有"+sosList.size()+"人");
            }else {
                // The dialog is not dismissed on this path.
                addListener.getDatas(list);
            }
        }
    }

    private List<UserVO> getCheck() {
        List<UserVO> list = new ArrayList<>();
        // Reads the adapter's current rows rather than friendList, and returns the checked ones in
        // display order.
        for (UserVO userVO : addEmergencyContactDialogAdapter.getDatas()) {
            if (userVO.isCheck()) {
                list.add(userVO);
            }
        }
        return list;
    }

    private boolean isEmergencyContact(UserVO friend) {
        for (UserVO userVO : sosList) {
            // Friends match by user name equality. A null user name on an sosList entry would
            // throw a NullPointerException here.
            if (userVO.getUserName().equals(friend.getUserName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCheck(int position, boolean isCheck) {
        UserVO friendUserVO = friendList.get(position);
        // Existing emergency contacts never become checked, so they never reach getCheck or count
        // against the slot limit.
        if (isEmergencyContact(friendUserVO)) {
            T.showShort(context, "该好友已是紧急联系人");
            return;
        }
        // Stores the negation of the reported flag. setDatas then rebinds the whole list, so the
        // row redraws in its new state.
        friendUserVO.setCheck(!isCheck);

        setDatas(friendList);
    }
}
