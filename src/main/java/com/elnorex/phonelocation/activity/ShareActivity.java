/*
 * Share screen that builds a 400×400 QR code of the app download link from the cached login config
 * on a background thread, then shares it when the share button is tapped. Until the bitmap exists,
 * or if creation yields null, a tap shares the link as text.
 */
package com.elnorex.phonelocation.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppPhoneMgr;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.ZxingUtils;

public class ShareActivity extends BaseActivity {

    private String url;
    private Bitmap QRCodeBitmap;
    private TextView tvShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享给好友知道");
        initData();
    }

    private void initData() {
        url = CacheUtils.getLoginData().getConfig("app_download_url", "");
        // A null or blank config value falls back to the app name, so the QR code and the text
        // share carry the app name.
        if (url == null || url.trim().equals("")) {
            url = PublicUtil.getAppName();
        }
        showProgress();
        new Thread(() -> {
            // Runs off the UI thread; the progress shown just before is hidden on the UI thread
            // once creation returns, whether or not a bitmap was produced.
            QRCodeBitmap = ZxingUtils.createQRCodeBitmap(url, 400, 400,
                    "UTF-8", "H", "1", Color.BLACK, Color.WHITE);
            runOnUiThread(() -> {
                hideProgress();
            });
        }).start();
    }

    @Override
    protected void initView() {
        tvShare = findViewById(R.id.tvShare);
        tvShare.setOnClickListener(v -> {
            if (QRCodeBitmap != null) {
                AppPhoneMgr.shareImg(context, "分享应用", QRCodeBitmap);
            } else {
                AppPhoneMgr.shareText(context, "分享应用", url);
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_share;
    }
}
