/*
 * Web page screen that loads the URL given in the "url" extra, or a fixed news page when the extra
 * is missing or empty. initWebview sets JavaScript, caching and zoom options, exposes a
 * JsInterface to page scripts under the name DuanZiObject, and shows progress until loading
 * finishes. The back key walks the WebView history before it leaves the activity.
 */
package com.elnorex.phonelocation.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.PublicUtil;

public class WebActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected void initView() {
        webview = findViewById(R.id.webview);
        showBack();
        String url = getIntent().getStringExtra("url");
        setTitle("新闻资讯");
        if (TextUtils.isEmpty(url)) {
            initWebview("http://www.news.example/");
        } else {
            initWebview(url);
        }
    }

    /**
     * Consumes the back key while the WebView has history, so back goes to the previous page; only
     * on the first page does the activity handle it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets up the WebView and starts loading url; LOAD_CACHE_ELSE_NETWORK serves a cached copy
     * when one exists and uses the network otherwise.
     */
    void initWebview(String url) {
        webview.setHorizontalScrollBarEnabled(false);//水平不显示
        webview.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);

        // Page JavaScript can call DuanZiObject.getAppName() to read the app name captured at
        // setup time.
        webview.addJavascriptInterface(new JsInterface(WebActivity.this, PublicUtil.getAppName()), "DuanZiObject");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        //设置支持缩放
        settings.setSupportZoom(false);
        //缩放按钮
        settings.setBuiltInZoomControls(false);
        //设置是否显示缩放按钮
        settings.setDisplayZoomControls(false);
        //缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //设置在WebView内部是否允许访问文件
        settings.setAllowFileAccess(true);
        //允许JavaScript自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持自动加载图片
        settings.setLoadsImagesAutomatically(true);

        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        //覆盖跳转
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webview.loadUrl(url);
        // Progress is shown after loadUrl is called and hidden in onPageFinished below.
        showProgress();
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }
        });
    }

    public static class JsInterface {
        private Context mContext;
        private String appName;

        public JsInterface(Context context, String appName) {
            mContext = context;
            this.appName = appName;
        }

        /**
         * 定义JS需要调用的方法
         * 被JS调用的方法必须加入@JavascriptInterface注解
         */
        @JavascriptInterface
        public String getAppName() {
            return this.appName;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }
}
