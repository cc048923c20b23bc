/*
 * Shows a non-cancelable agreement dialog, with the privacy-policy title and text when type is 2
 * and the user-agreement ones for any other type. The caller builds it, must call setListener
 * before show, and learns the choice through onOk or, when showCancel was set, onCancel.
 */
package com.elnorex.phonelocation.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.elnorex.phonelocation.R;

/**
 * Asks to agree to the user agreement (type 1) or the privacy policy (type 2).
 */
public class ProtocolDialog {

    public interface OnClickListener {
        void onOk();

        void onCancel();
    }

    private Context context;
    private boolean showCancel;
    private int type;
    private OnClickListener listener;

    /**
     * showCancel adds the 不同意 button.
     */
    public ProtocolDialog(Context context, boolean showCancel, int type) {
        this.context = context;
        this.showCancel = showCancel;
        this.type = type;
    }

    public ProtocolDialog setListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(type == 2 ? R.string.privacy_policy : R.string.user_agreement)
                .setMessage(type == 2 ? R.string.privacy_policy_content : R.string.user_agreement_content)
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> listener.onOk());
        // Without this button, 同意 is the only way out, because setCancelable(false) also blocks
        // the back key and outside taps.
        if (showCancel) {
            builder.setNegativeButton("不同意", (dialog, which) -> listener.onCancel());
        }
        builder.show();
    }
}
