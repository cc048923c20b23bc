/*
 * Splash screen that tries an automatic login with cached credentials and then opens MainActivity
 * or LoginActivity, keeping the splash up for at least 1.5 seconds. With no stored username or
 * password it schedules message 0 at once; otherwise it calls WelecomeInterface.Login, and any
 * AutoLoginEvent posted on EventBus becomes message 1. One Handler does the navigation for both
 * cases, and onDestroy unregisters from EventBus and drops pending messages.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WelcomeActivity extends AppCompatActivity {

    private long mTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
    }

    protected void initView() {
        // Registered before autoLogin runs, so loginEventBus is already subscribed when the login
        // request is made.
        EventBus.getDefault().register(this);
        TextView textView = findViewById(R.id.tvName);
        textView.setText(PublicUtil.getAppName());
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        tvVersionName.setText("V" + PublicUtil.getVersionName());
        autoLogin();
    }

    //自动登录
    private void autoLogin() {
        mTime = System.currentTimeMillis();
        String userName = CacheUtils.getUserPassword().getUserName();
        String password = CacheUtils.getUserPassword().getPassword();
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // Remaining splash time is 1500 ms minus the time since mTime; elapsed time is near 0
            // here, so the delay is about 1500 ms. A negative remainder is clamped to 0.
            long l = 1500L - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, l < 0 ? 0 : l);
        } else {
            WelecomeInterface.Login(userName, password);
        }
    }

    /**
     * what 0 means no stored credentials, and what 1 carries the AutoLoginEvent in obj. Both call
     * newDeviceUser first and finish this activity after starting the next screen.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    WelecomeInterface.newDeviceUser();
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    break;
                case 1:
                    WelecomeInterface.newDeviceUser();
                    // A null event or a failed login both lead to LoginActivity.
                    AutoLoginEvent loginEvent= (AutoLoginEvent) msg.obj;
                    if (loginEvent!=null && loginEvent.isSuccess()){
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        finish();
                    }else {
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Example: an event 400 ms after mTime is delayed 1100 ms, while one after 2000 ms gives l =
     * -500 and is sent at once. Pending what=1 messages are removed first, so only the latest
     * result navigates.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void loginEventBus(AutoLoginEvent loginEvent) {
        long l = 1500L - (System.currentTimeMillis() - mTime);
        handler.removeMessages(1);
        Message message = new Message();
        message.what = 1;
        message.obj = loginEvent;
        handler.removeMessages(message.what);
        handler.sendMessageDelayed(message, l < 0 ? 0 : l);
    }

    /**
     * The empty override disables the back key, so the splash cannot be left before navigation.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping pending messages stops the handler from starting a screen after this activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
