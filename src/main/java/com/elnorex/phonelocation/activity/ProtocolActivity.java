/*
 * Shows one of two fixed texts from string resources, picked by the int extra EXTRA_TYPE. 1
 * selects the privacy policy title and body; any other value, or no extra (default 0), selects the
 * user agreement.
 */
package com.elnorex.phonelocation.activity;

import android.widget.TextView;

import com.elnorex.phonelocation.R;

/**
 * Shows the user agreement, or the privacy policy when EXTRA_TYPE is 1.
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected int layoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        boolean privacy = getIntent().getIntExtra("EXTRA_TYPE", 0) == 1;
        setTitle(privacy ? R.string.privacy_policy : R.string.user_agreement);
        TextView tvContent = findViewById(R.id.tvContent);
        tvContent.setText(privacy ? R.string.privacy_policy_content : R.string.user_agreement_content);
    }
}
