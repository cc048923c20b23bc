/*
 * Settings screen that opens the two protocol pages, logs out through an ExitDialog, and deletes
 * the account after two confirmation dialogs. Logout confirmation and a successful DeleteUserEvent
 * both end in clearUserData, which resets cached credentials, location and flags and then opens
 * LoginActivity. The activity registers with EventBus in onCreate and unregisters in onDestroy, so
 * deletion results are handled only while it exists.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.LoginInterface;
import com.elnorex.phonelocation.bean.eventbus.DeleteUserEvent;
import com.elnorex.phonelocation.dialog.ExitDialog;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class Setting1Activity extends BaseActivity implements View.OnClickListener {

    private Switch switchs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before any click can send a deletion request, so deleteUser can receive
        // DeleteUserEvent; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTitle("设置");
    }

    @Override
    protected void initView() {
        findViewById(R.id.privacyProtocol).setOnClickListener(this);
        findViewById(R.id.protocolRelative).setOnClickListener(this);
        findViewById(R.id.tvLogout).setOnClickListener(this);
        findViewById(R.id.tvZhuXiao).setOnClickListener(this);
        switchs = findViewById(R.id.switchs);
        switchs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.privacyProtocol:
                Intent intent = new Intent(context, ProtocolActivity.class);
                // EXTRA_TYPE 1 tells this entry apart from protocolRelative, which starts the same
                // ProtocolActivity with no extra.
                intent.putExtra("EXTRA_TYPE", 1);
                startActivity(intent);
                break;
            case R.id.protocolRelative:
                startActivity(new Intent(context, ProtocolActivity.class));
                break;
            case R.id.tvLogout:
                logoutDialog();
                break;
            case R.id.tvZhuXiao:
                // Deletion needs two confirmations: the first dialog's callback opens a second
                // one, and only that dialog's confirm callback sends the request; the first dialog
                // gets null as its other callback.
                showAlertDialog("提示", "注意！！！\n一旦注销，所有数据将会清空，包含会员帐号信息，继续注销帐号吗？",
                        (dialog, which) -> showAlertDialog("提示", "确定注销？", (confirmDialog, confirmWhich) -> {
                            // Sends the cached password as the only argument; the dialog is
                            // dismissed straight after, without waiting for any result.
                            LoginInterface.deleteUserBySelf(CacheUtils.getUserPassword().getPassword());
                            confirmDialog.dismiss();
                        }, (cancelDialog, cancelWhich) -> {
                            cancelDialog.dismiss();
                        }), null);
                break;
        }
    }

    /**
     * Runs on the main thread because it shows a Toast or, on success, starts LoginActivity
     * through clearUserData; on failure, local data is kept and the user stays here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void deleteUser(DeleteUserEvent event) {
        if (event.isSuccess()) {
            clearUserData();
        } else {
            Toast.makeText(context, "注销失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plain logout: confirming runs the same local cleanup as a successful deletion, and no
     * request is sent from here.
     */
    private void logoutDialog() {
        new ExitDialog(context).setListener(new ExitDialog.ExitDialogListener() {
            @Override
            public void onConfirm(ExitDialog dialog) {
                clearUserData();
            }
        }).show();
    }

    /**
     * Resets local state to a logged-out baseline: empty username and password, is_read_protocol
     * false, cached latitude and longitude 0 with an empty address, is_sos false and save_time
     * removed. LoginActivity is started only after all of these resets.
     */
    private void clearUserData() {
        MapView.setMapCustomEnable(false);
        MyApplication.exitApp();
        CacheUtils.setUserNamePassword("", "");
        SharePreferenceUtils.put("is_read_protocol", false);
        CacheInteracter interacter = new CacheInteracter(context);
        interacter.setLatitude(0);
        interacter.setLongitude(0);
        interacter.setAddress("");

        SharePreferenceUtils.put("is_sos", false);
        SharePreferenceUtils.remove("save_time");

        startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops DeleteUserEvent from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_setting1;
    }
}
