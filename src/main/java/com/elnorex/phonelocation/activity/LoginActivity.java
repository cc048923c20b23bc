/*
 * Login screen. It checks the phone number and that a password was entered, then shows progress
 * and calls registerLogin, which also registers an unknown number. The answer comes back as an
 * AutoLoginEvent. The activity registers with the EventBus in initView and unregisters in
 * onDestroy, so it hears events only while it exists. Success opens MainActivity and closes this
 * screen, and failure shows a toast.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Logs in with a phone number and a password; an unknown number is registered.
 */
public class LoginActivity extends BaseActivity {

    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        setTitle("登录");
        etPhone = findViewById(R.id.etPhone);
        etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.tvLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvLogin) {
            // The phone number is trimmed, but the password is sent exactly as typed, spaces
            // included.
            String phone = etPhone.getText().toString().trim();
            String password = etPassword.getText().toString();
            // An invalid number returns here with no request made.
            if (!AppValidationMgr.isInputPhoneSucceed(context, phone)) {
                return;
            }
            if (TextUtils.isEmpty(password)) {
                T.showShort(context, "请输入密码");
                return;
            }
            hideKeyboard();
            showProgress();
            WelecomeInterface.registerLogin(phone, password);
        }
    }

    /**
     * MainThread mode delivers the event on the UI thread whichever thread posted it, so views and
     * activities can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent loginEvent) {
        hideProgress();
        if (loginEvent.isSuccess()) {
            startActivity(new Intent(context, MainActivity.class));
            // The login screen is finished, so back from the main screen does not return to it.
            finish();
        } else {
            T.showShort(context, "登录失败，请检查手机号和密码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
