/*
 * Splash flow that chains remote config, a permission check, first-run protocol dialogs and login
 * before opening MainActivity or LoginActivity. onCreate requests config; configEventBus stores
 * the system_auto_login and SMS flags and runs the permission check, which onResume repeats once
 * config is in. With all three permissions granted, a first launch shows the agreement dialog and
 * then the privacy dialog, while later launches go straight to login. Login uses either the device
 * fingerprint with a fixed password or the cached credentials, and the same 1.5-second handler
 * scheme as WelcomeActivity picks the next screen.
 */
package com.elnorex.phonelocation.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.safe.duoduo.permissionlibrary.PermissionHelp;
import com.elnorex.phonelocation.MainActivity;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.WelecomeInterface;
import com.elnorex.phonelocation.bean.eventbus.AutoLoginEvent;
import com.elnorex.phonelocation.bean.eventbus.ConfigEvent;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.ProtocolDialog;
import com.elnorex.phonelocation.net.net.BaseDto;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.PermissionUtils;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.Map;

public class WelcomeNewActivity extends AppCompatActivity {

    private long mTime = 0;
    /**
     * Set only by a config event that is not type 0 or 1; it gates the check in onResume, so
     * permissions are not requested before the auto-login flag is known.
     */
    private boolean isGetConfig;
    /**
     * Holds the system_auto_login config value, false when the key is missing or its value is not
     * "true" (case-insensitive). It chooses both the permission path and the login credentials.
     */
    private boolean isAutoLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initView();
        // initView has already registered with EventBus, so configEventBus is subscribed before
        // config is requested.
        WelecomeInterface.getConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the activity, for example after the permission prompt, reruns the check;
        // before config arrives the check is skipped.
        if (isGetConfig) {
            permission();
        }
    }

    //检测权限
    private void permission() {
        boolean phoneStateGranted = PermissionUtils.isAccredit(this, Manifest.permission.READ_PHONE_STATE);
        boolean storageGranted = PermissionUtils.isAccredit(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean locationGranted = PermissionUtils.isAccredit(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // All three permissions must be granted. With auto-login on, a missing permission first
        // brings up a dialog whose first button requests permissions and whose second closes this
        // screen; with it off, the system request appears directly.
        if (phoneStateGranted && storageGranted && locationGranted) {
            initData();
        } else if (isAutoLogin) {
            showPermissionDialog();
        } else {
            requestPermission();
        }
    }

    //权限提示
    private void showPermissionDialog() {
        PermissionUtils.openRequestPermissionDialog(this, new DialogTextViewBuilder.DialogOnClickListener() {
            @Override
            public void oneClick() {
                requestPermission();
            }

            @Override
            public void twoClick() {
                finish();
            }
        });
    }

    //请求权限
    private void requestPermission() {
        // The result callback does nothing, so the flow moves on when onResume calls permission()
        // again.
        PermissionHelp.requestPermissons(this, new PermissionHelp.OnGrantedListener() {
            @Override
            public void onComplete(boolean granted) {
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }


    private void initData() {
        // Defaults to true, so a fresh install shows the protocol dialogs; only autoLogin stores
        // false.
        boolean isFirstOpen = (boolean) SharePreferenceUtils.get("IS_FIRST_OPEN", true);
        if (isFirstOpen) {
            showProtocolDialog();
        } else {
            autoLogin();
        }
    }

    //弹出协议
    private void showProtocolDialog() {
        // Type 1 dialog; accepting opens the type 2 dialog in privacy(), while cancelling leaves
        // the flow where it is.
        ProtocolDialog pd = new ProtocolDialog(this, true, 1);
        pd.setListener(new ProtocolDialog.OnClickListener() {
            @Override
            public void onOk() {
                privacy();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    //弹隐私协议
    private void privacy() {
        ProtocolDialog pd = new ProtocolDialog(this, true, 2);
        pd.setListener(new ProtocolDialog.OnClickListener() {
            @Override
            public void onOk() {
                autoLogin();
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    //自动登录
    private void autoLogin() {
        // Written only after both dialogs were accepted, or on later launches, so declining either
        // dialog keeps the first-run flag set.
        SharePreferenceUtils.put("IS_FIRST_OPEN", false);
        mTime = System.currentTimeMillis();
        login();
    }

    /**
     * With auto-login on, the device fingerprint and the fixed password "123456" are used. With it
     * off, the cached credentials are used, but if they match the fingerprint and fixed password
     * they count as absent: cached login data is replaced with an empty LoginVO, credentials are
     * cleared, and the LoginActivity path follows.
     */
    private void login() {
        String userName = "";
        String pass = "123456";
        if (isAutoLogin) {
            userName = new BaseDto().deviceFingerPrint;
        } else {
            userName = CacheUtils.getUserPassword().getUserName();
            pass = CacheUtils.getUserPassword().getPassword();
            if (!TextUtils.isEmpty(userName) && userName.equals(new BaseDto().deviceFingerPrint)
                    && !TextUtils.isEmpty(pass) && pass.equals("123456")) {
                CacheUtils.setLoginData(new LoginVO());
                CacheUtils.setUserNamePassword("", "");
                userName = "";
                pass = "";
            }
        }

        // Example: an empty username 30 ms after mTime gives l = 1470, so LoginActivity opens
        // about 1.5 s after autoLogin started.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pass)) {
            long l = 1500L - (System.currentTimeMillis() - mTime);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, l < 0 ? 0 : l);
        } else {
            // The same call serves both modes; loginEventBus turns any AutoLoginEvent into the
            // navigation message.
            WelecomeInterface.registerLogin(userName, pass);
        }
    }

    /**
     * Same navigation scheme as WelcomeActivity: what 0 means no usable credentials, and what 1
     * carries the AutoLoginEvent, whose null value or failure leads to LoginActivity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    WelecomeInterface.newDeviceUser();
                    startActivity(new Intent(WelcomeNewActivity.this, LoginActivity.class));
                    finish();
                    break;
                case 1:
                    WelecomeInterface.newDeviceUser();
                    AutoLoginEvent loginEvent = (AutoLoginEvent) msg.obj;
                    if (loginEvent != null && loginEvent.isSuccess()) {
                        startActivity(new Intent(WelcomeNewActivity.this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(WelcomeNewActivity.this, LoginActivity.class));
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Types 0 and 1 only show a Toast and leave isGetConfig false, so the flow goes no further;
     * any other type counts as success.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void configEventBus(ConfigEvent configEvent) {
        if (configEvent.getType() == 0) {
            Toast.makeText(this, "网络未打开，请打开网络重试", Toast.LENGTH_SHORT).show();
        } else if (configEvent.getType() == 1) {
            Toast.makeText(this, "请求配置失败，请重新打开App", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = configEvent.getMap();
            isGetConfig = true;
            if (map != null && map.containsKey("system_auto_login")) {
                isAutoLogin = Boolean.parseBoolean(map.get("system_auto_login"));
            } else {
                isAutoLogin = false;
            }
            // The SMS flag is stored only when the key is present, so a missing key leaves any
            // value stored earlier.
            if (map != null && map.containsKey("need_sms_verification_code")) {
                SharePreferenceUtils.put("need_sms_verification_code", Boolean.parseBoolean(map.get("need_sms_verification_code")));
            }

            permission();
        }
    }

    /**
     * Example: a result 300 ms after mTime waits 1200 ms, and one after 1600 ms gives l = -100,
     * which is clamped to 0. Earlier pending what=1 messages are dropped, so only the latest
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

    protected void initView() {
        EventBus.getDefault().register(this);
        TextView textView = findViewById(R.id.tvName);
        textView.setText(PublicUtil.getAppName());
        TextView tvVersionName = findViewById(R.id.tvVersionName);
        tvVersionName.setText("V" + PublicUtil.getVersionName());
    }

    /**
     * The empty override disables back while the splash flow runs.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Pending navigation messages are dropped so no screen is started after destruction.
        handler.removeCallbacksAndMessages(null);
    }
}
