/*
 * Centered confirmation dialog asking whether to leave the app, with confirm and cancel buttons.
 * init sizes the window and wires both buttons. Cancel only dismisses; confirm dismisses and then
 * calls onConfirm with this dialog, if a listener was set. Setters return this, so the listener
 * and cancelability can be chained after the constructor and before show.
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
 * 退出app提示
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private Context context;

    private ExitDialogListener exitDialogListener;
    private TextView tvConfirm;
    private TextView tvCancel;

    public interface ExitDialogListener{
        void onConfirm(ExitDialog dialog);
    }

    public ExitDialog setListener(ExitDialogListener exitDialogListener) {
        this.exitDialogListener = exitDialogListener;
        return this;
    }

    /**
     * Wraps setCancelable so it can be chained. It controls only the back key; outside touches
     * stay disabled by init.
     */
    public  ExitDialog setCancelables(boolean isCancelables){
        setCancelable(isCancelables);
        return this;
    }

    public ExitDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_exit);

        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            params = window.getAttributes();
        }
        if (params != null) {
            // Width is the screen width minus 50 dp, and since the window is centered that leaves
            // 25 dp on each side.
            params.width = ScreenUtils.getScreenWidth(context) - DensityUtil.dp2px(50);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        tvConfirm = findViewById(R.id.tvConfirm);
        tvCancel = findViewById(R.id.tvCancel);

        tvConfirm.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancel:
                dismiss();
                break;
            case R.id.tvConfirm:
                // Dismissing first means the dialog is already closing when onConfirm runs.
                dismiss();
                onListenerConfirm();
                break;
                default:break;
        }
    }

    private void onListenerConfirm() {
        // With no listener set, confirm just closes the dialog.
        if(exitDialogListener != null){
            exitDialogListener.onConfirm(this);
        }
    }
}
