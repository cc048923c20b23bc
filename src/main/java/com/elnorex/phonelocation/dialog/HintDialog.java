/*
 * Reusable centered message dialog with a title, content, a hint line and one or two buttons, all
 * texts set by the constructor. A null second button text hides the cancel button and its spacer,
 * leaving a single button. Clicks on confirm, cancel and close call onConfirm, onCancel and
 * onClear. Close always dismisses, while the two buttons dismiss only while isClickDismiss is
 * true. RealizeListener gives empty versions of all three callbacks, so a caller can override just
 * the one it needs.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.DensityUtil;
import com.elnorex.phonelocation.util.ScreenUtils;

/**
 * 提示弹框
 */

public class HintDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvHint;
    private TextView tvConfirm;
    private TextView tvCancel;
    private View buttonSpace;

    private HintDialogListener hintDialogListener;
    /**
     * Defaults to true. Set to false, the dialog stays open after either button and closing it is
     * up to the caller.
     */
    private boolean isClickDismiss = true;

    public interface HintDialogListener{
        void onConfirm(HintDialog dialog);

        void onCancel(HintDialog dialog);

        void onClear(HintDialog dialog);
    }

    /**
     * As a non-static inner class, it can only be created through a HintDialog instance, as in
     * dialog.new RealizeListener().
     */
    public class RealizeListener implements HintDialogListener{

        @Override
        public void onConfirm(HintDialog dialog) {

        }

        @Override
        public void onCancel(HintDialog dialog) {

        }

        @Override
        public void onClear(HintDialog dialog) {

        }

    }

    public HintDialog setListener(HintDialogListener hintDialogListener) {
        this.hintDialogListener = hintDialogListener;
        return this;
    }

    public HintDialog setClickDismiss(boolean isClickDismiss) {
        this.isClickDismiss = isClickDismiss;
        return this;
    }

    public HintDialog setCancelables(boolean isCancelable){
        setCancelable(isCancelable);
        return this;
    }

    public HintDialog(Context context, String title, String content, String hint,
                      String button1, String button2) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init(title, content, hint, button1, button2);
    }

    private void init(String title, String content, String hint, String button1, String button2) {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_hint);

        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            params = window.getAttributes();
        }
        if (params != null) {
            // Width is the screen width minus 20 dp, centered, so 10 dp on each side; the height
            // follows the content.
            params.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(20);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        tvTitle = findViewById(R.id.tvTitle);
        tvContent = findViewById(R.id.tvContent);
        tvHint = findViewById(R.id.tvHint);
        tvConfirm = findViewById(R.id.tvConfirm);
        buttonSpace = findViewById(R.id.buttonSpace);
        tvCancel = findViewById(R.id.tvCancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvHint.setText(hint);
        tvConfirm.setText(button1);
        // A null button2 gets empty text, since the button is hidden below anyway.
        tvCancel.setText(button2 != null ? button2:"");

        // Example: a button2 of "Cancel" shows both buttons with the spacer between them; a null
        // button2 hides the cancel button and the spacer, leaving confirm alone.
        tvCancel.setVisibility(button2 != null ? View.VISIBLE : View.GONE);
        buttonSpace.setVisibility(button2 != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                // Close ignores isClickDismiss and always dismisses before onClear runs.
                dismiss();
                onListenerClear();
                break;
            case R.id.tvCancel:
                // When isClickDismiss is true, the dismiss happens before the callback, so the
                // listener runs against a closing dialog.
                if(isClickDismiss) dismiss();
                onListenerCancel();
                break;
            case R.id.tvConfirm:
                if(isClickDismiss) dismiss();
                onListenerConfirm();
                break;
                default:break;
        }
    }

    private void onListenerConfirm() {
        if(hintDialogListener != null){
            hintDialogListener.onConfirm(this);
        }
    }

    private void onListenerCancel() {
        if(hintDialogListener != null){
            hintDialogListener.onCancel(this);
        }
    }

    private void onListenerClear() {
        if(hintDialogListener != null){
            hintDialogListener.onClear(this);
        }
    }
}
