package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.widget.EditText;

import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.Setting1Activity;
import com.elnorex.phonelocation.activity.WelcomeActivity;
import com.elnorex.phonelocation.activity.WelcomeNewActivity;
import com.elnorex.phonelocation.net.net.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The splash screens and the login screen against the backend stand-in.
 */
public class WelcomeTest extends AppTestCase {

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Launches the splash and waits until it has opened the next screen. */
    private <T extends Activity> void splashOpens(Class<? extends Activity> splash, Class<T> next) throws Exception {
        Activity activity = launch(splash, null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        follow(activity, next);
    }

    @Test
    public void splashToastsWithoutServerOrNetwork() throws Exception {
        server.stop();
        launch(WelcomeNewActivity.class, null);
        waitFor(() -> "请求配置失败，请重新打开App".equals(toast()));
        server.start(8086);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        launch(WelcomeNewActivity.class, null);
        assertEquals("网络未打开，请打开网络重试", toast());
    }

    @Test
    public void autoLoginExplainsPermissionsAndItsSecondButtonClosesTheApp() throws Exception {
        server.config.put("system_auto_login", "true");
        Activity first = launch(WelcomeNewActivity.class, null);
        waitFor(() -> alert() != null);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.isFinishing());
        Activity second = launch(WelcomeNewActivity.class, null);
        waitFor(() -> alert() != null && alert().isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, shadowOf(second).getLastRequestedPermission().requestedPermissions.length);
    }

    @Test
    public void firstOpenShowsBothProtocolsThenTheDeviceAccountLogsIn() throws Exception {
        server.config.put("system_auto_login", "true");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        grant();
        Activity splash = launch(WelcomeNewActivity.class, null);
        waitFor(() -> alert() != null);
        assertEquals(splash.getString(R.string.user_agreement_content), message(alert()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(splash.getString(R.string.privacy_policy_content), message(alert()));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        follow(splash, MainActivity.class);
        assertEquals("123456", server.passwords.get("device-1"));
        waitFor(() -> server.devices.contains("device-1"));
    }

    @Test
    public void splashLogsInSavedCredentialsAndOtherwiseOpensLogin() throws Exception {
        grant();
        Activity first = launch(WelcomeNewActivity.class, null);
        waitFor(() -> alert() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        follow(first, LoginActivity.class);
        loggedIn("13800000001");
        splashOpens(WelcomeNewActivity.class, MainActivity.class);
        CacheUtils.setUserNamePassword("13800000001", "wrong");
        splashOpens(WelcomeNewActivity.class, LoginActivity.class);
        CacheUtils.setUserNamePassword("", "");
        splashOpens(WelcomeNewActivity.class, LoginActivity.class);
    }

    @Test
    public void olderSplashLogsInSavedCredentialsAndOtherwiseOpensLogin() throws Exception {
        loggedIn("13800000001");
        splashOpens(WelcomeActivity.class, MainActivity.class);
        CacheUtils.setUserNamePassword("13800000001", "wrong");
        splashOpens(WelcomeActivity.class, LoginActivity.class);
    }

    @Test
    public void loginRefusesAnInvalidNumberRegistersNewUsersAndRefusesWrongPasswords() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        EditText phone = login.findViewById(R.id.etPhone);
        EditText password = login.findViewById(R.id.etPassword);
        password.setText("secret");
        phone.setText("12345");
        login.findViewById(R.id.tvLogin).performClick();
        assertEquals("请输入正确的手机号", toast());
        phone.setText("13800000002");
        login.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
        assertEquals("secret", server.passwords.get("13800000002"));
        assertEquals("13800000002", CacheUtils.getLoginData().getUserName());

        LoginActivity again = launch(LoginActivity.class, null);
        ((EditText) again.findViewById(R.id.etPhone)).setText("13800000002");
        ((EditText) again.findViewById(R.id.etPassword)).setText("wrong");
        again.findViewById(R.id.tvLogin).performClick();
        waitFor(() -> "登录失败，请检查手机号和密码".equals(toast()));
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void deletingTheAccountNeedsBothConfirmationsAndTheRightPassword() throws Exception {
        loggedIn("13800000001");
        CacheUtils.setUserNamePassword("13800000001", "wrong");
        Setting1Activity settings = launch(Setting1Activity.class, null);
        settings.findViewById(R.id.tvZhuXiao).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "注销失败！".equals(toast()));
        assertTrue(server.passwords.containsKey("13800000001"));

        CacheUtils.setUserNamePassword("13800000001", "pw");
        settings.findViewById(R.id.tvZhuXiao).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        follow(settings, LoginActivity.class);
        assertFalse(server.passwords.containsKey("13800000001"));
        assertEquals("", CacheUtils.getUserPassword().getUserName());
    }
}
