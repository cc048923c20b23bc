package com.elnorex.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.CustomerServiceActivity;
import com.elnorex.phonelocation.activity.LocationShareActivity;
import com.elnorex.phonelocation.activity.LoginActivity;
import com.elnorex.phonelocation.activity.ProtocolActivity;
import com.elnorex.phonelocation.activity.Setting1Activity;
import com.elnorex.phonelocation.activity.ShareActivity;
import com.elnorex.phonelocation.activity.WebActivity;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * The screens that the main screen opens without the backend's help.
 */
public class ScreensTest extends AppTestCase {

    private <T extends Activity> T open(int entry, Class<T> type) throws Exception {
        loggedIn("13800000001");
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(entry).performClick();
        return follow(main, type);
    }

    @Test
    public void customerServiceOpensQqChatOrToastsAndDialsTheShownNumber() throws Exception {
        CustomerServiceActivity service = open(R.id.tvCustomerService, CustomerServiceActivity.class);
        service.findViewById(R.id.tvQQ).performClick();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + service.getString(R.string.qq),
                shadowOf(service).getNextStartedActivity().getDataString());
        service.findViewById(R.id.tv110).performClick();
        assertEquals("tel:110", shadowOf(service).getNextStartedActivity().getDataString());
        shadowOf(service.getApplication()).checkActivities(true);
        service.findViewById(R.id.tvQQ).performClick();
        assertEquals("未安装QQ", toast());
    }

    @Test
    public void webLoadsTheGivenOrDefaultPageAndBackGoesBackInThePage() throws Exception {
        WebActivity web = open(R.id.tvNews, WebActivity.class);
        WebView view = web.findViewById(R.id.webview);
        assertEquals("http://www.news.example/", shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory("http://www.news.example/a");
        shadowOf(view).pushEntryToHistory("http://www.news.example/b");
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        WebActivity given = launch(WebActivity.class, new Intent(web, WebActivity.class).putExtra("url", "http://given.example/"));
        assertEquals("http://given.example/", shadowOf((WebView) given.findViewById(R.id.webview)).getLastLoadedUrl());
        assertSame(given, ShadowDialog.getLatestDialog().getOwnerActivity());
    }

    @Test
    public void shareShowsTheDownloadUrlAsQrCodeAndSharesIt() throws Exception {
        ShareActivity share = open(R.id.tvShare, ShareActivity.class);
        Field field = ShareActivity.class.getDeclaredField("QRCodeBitmap");
        field.setAccessible(true);
        waitFor(() -> {
            try {
                return field.get(share) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Bitmap bitmap = (Bitmap) field.get(share);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals("http://127.0.0.1/app.apk", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        share.findViewById(R.id.tvShare).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", sent.getType());
    }

    @Test
    public void locationShareCentresOnTheDeviceLocationAndSharesIt() throws Exception {
        open(R.id.tvMyLocation, LocationShareActivity.class).findViewById(R.id.tv_share).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        LocationShareActivity share = open(R.id.tvMyLocation, LocationShareActivity.class);
        BaiduMap map = ((MapView) share.findViewById(R.id.bmapView)).getMap();
        waitFor(() -> map.getMapStatus() != null);
        LatLng here = new LatLng(39.9, 116.4);
        assertEquals(here, map.getMapStatus().target);
        assertEquals(1, map.getOverlays().size());
        CacheInteracter cache = new CacheInteracter(app);
        assertEquals(39.9, cache.getLatitude(), 1e-9);

        map.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(30, 120), 10));
        share.findViewById(R.id.againLocation).performClick();
        assertEquals(here, map.getMapStatus().target);

        share.findViewById(R.id.tv_share).performClick();
        waitFor(() -> shadowOf(share).peekNextStartedActivity() != null);
        String text = shadowOf(share).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("分享位置：") && text.contains("39.9,116.4"));
    }

    @Test
    public void settingsOpenTheProtocolsAndLogoutClearsTheLoginOnlyWhenConfirmed() throws Exception {
        Setting1Activity settings = open(R.id.tvSetting, Setting1Activity.class);
        settings.findViewById(R.id.privacyProtocol).performClick();
        ProtocolActivity privacy = follow(settings, ProtocolActivity.class);
        assertEquals(settings.getString(R.string.privacy_policy_content),
                ((TextView) privacy.findViewById(R.id.tvContent)).getText().toString());
        settings.findViewById(R.id.protocolRelative).performClick();
        ProtocolActivity agreement = follow(settings, ProtocolActivity.class);
        assertEquals(settings.getString(R.string.user_agreement_content),
                ((TextView) agreement.findViewById(R.id.tvContent)).getText().toString());

        new CacheInteracter(settings).setLatitude(39.9);
        settings.findViewById(R.id.tvLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertEquals("13800000001", CacheUtils.getUserPassword().getUserName());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.tvLogout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals(0, new CacheInteracter(settings).getLatitude(), 0);
        assertTrue(settings.isFinishing());
        follow(settings, LoginActivity.class);
    }
}
