/*
 * Base for the Robolectric tests. Before each test a BackendServer is built from a config map and
 * started on port 8086; after it, every activity opened through launch or follow is paused,
 * stopped and destroyed, and then the server stops. A test usually calls loggedIn, launches a
 * screen, drives it, and uses follow to open what that screen started. waitFor alternates running
 * the main looper with real sleeps so that background calls can finish; the static helpers read
 * the latest dialog and toast.
 */
package com.elnorex.phonelocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.common.vo.LoginVO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app beside a fresh backend stand-in on the port of R.string.server_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer server;
    /**
     * Every activity opened by launch or follow, kept for teardown; follow drops and destroys
     * finished ones early.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // The same map serves as the server's settings and, through loggedIn, as the config inside
        // the saved login data.
        Map<String, String> config = new HashMap<>();
        config.put("system_auto_login", "false");
        config.put("app_download_url", "http://127.0.0.1/app.apk");
        server = new BackendServer(config);
        server.start(8086);
    }

    @After
    public void stopApp() {
        // Activities are torn down before the server stops, so their last calls can still reach
        // it.
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        server.stop();
    }

    /** A registered user whose credentials and login data are saved, as after a login. */
    protected void loggedIn(String userName) throws Exception {
        // Registers the user on the server and caches matching credentials, so the app's login
        // calls succeed against this server.
        server.passwords.put(userName, "pw");
        CacheUtils.setUserNamePassword(userName, "pw");
        CacheUtils.setLoginData(new LoginVO(new JSONObject().put("userName", userName).put("config", new JSONObject(server.config))));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume before the test touches it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Opens the screen that the activity has started, and checks its class; a finished activity
     * is destroyed, as the host does.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The predicate destroys the controller as a side effect; && short-circuits, so only the
        // entry of from, and only when from is finishing, is destroyed, and destroy returns the
        // non-null controller so that entry is removed.
        controllers.removeIf(controller -> controller.get() == from && from.isFinishing()
                && controller.pause().stop().destroy() != null);
        // A wrong screen fails with the started intent in the message, or with null when nothing
        // was started.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Lets background calls and the main looper run until the condition holds. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds, each moving the looper clock 10 ms and sleeping 10 ms, so about 5 s
        // of looper time and 5 s of real time pass before the timeout.
        for (int i = 0; i < 500; i++) {
            // idleFor advances Robolectric's looper clock and runs every posted task that falls
            // due, including delayed ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    protected static AlertDialog alert() {
        // Throws ClassCastException when the latest dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog; its listener runs from the main looper. */
    protected static void press(int button) {
        alert().getButton(button).performClick();
        // The idle runs what the click posted, so the button's effect is visible when press
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
