/*
 * Support and safety screen. Tapping tvQQ opens a chat through a URI built from a string resource,
 * and tapping any other listed view dials the number shown as that view's text through
 * AppPhoneMgr.
 */
package com.elnorex.phonelocation.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppPhoneMgr;
import com.elnorex.phonelocation.util.T;

public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int layoutId() {
        return R.layout.activity_customer_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since tvTitle is only found there; called earlier, it would
        // hit a null field and change nothing.
        setTitle("客服.安全");
    }
    @Override
    protected void initView() {
        // Called from the base onCreate after setContentView, so all these views already exist.
        findViewById(R.id.tvQQ).setOnClickListener(this);
        findViewById(R.id.tv112).setOnClickListener(this);
        findViewById(R.id.tv110).setOnClickListener(this);
        findViewById(R.id.tv119).setOnClickListener(this);
        findViewById(R.id.tv120).setOnClickListener(this);
        findViewById(R.id.tv114).setOnClickListener(this);
        findViewById(R.id.tv95518).setOnClickListener(this);
        findViewById(R.id.tv95511).setOnClickListener(this);
        findViewById(R.id.tv95500).setOnClickListener(this);
        findViewById(R.id.tv95585).setOnClickListener(this);
        findViewById(R.id.tv95590).setOnClickListener(this);
        findViewById(R.id.tv95510).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base onClick is empty, so this call has no effect.
        super.onClick(view);
        switch (view.getId()){
            case R.id.tvQQ:
                try {
                    // The chat id comes from the string resource R.string.qq; the rest of the URI
                    // is fixed.
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + getResources().getString(R.string.qq);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    // Catches the failure when no app handles the URI and shows a short toast
                    // instead.
                    e.printStackTrace();
                    T.showShort(context, "未安装QQ");
                }
                break;
            case R.id.tv110:
                // Each number case only calls call, so the dialled number is the view's visible
                // text, not its id.
                call(view);
                break;
            case R.id.tv112:
                call(view);
                break;
            case R.id.tv119:
                call(view);
                break;
            case R.id.tv120:
                call(view);
                break;
            case R.id.tv114:
                call(view);
                break;
            case R.id.tv95518:
                call(view);
                break;
            case R.id.tv95511:
                call(view);
                break;
            case R.id.tv95500:
                call(view);
                break;
            case R.id.tv95585:
                call(view);
                break;
            case R.id.tv95590:
                call(view);
                break;
            case R.id.tv95510:
                call(view);
                break;


        }
    }

    /**
     * Casts to TextView, which holds for every view registered in initView; the text is passed
     * unchanged to AppPhoneMgr.callPhone.
     */
    private void call( View view) {
        TextView textView = (TextView) view;
        AppPhoneMgr.callPhone(context, textView.getText().toString());
    }
}
