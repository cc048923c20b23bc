/*
 * Bottom sheet for entering a phone number and an optional remark to look up a person to follow.
 * init sizes the window and wires the buttons. onClick either closes the sheet and reports
 * onClose, or validates the number and passes the number and remark to onFriendQuery, leaving the
 * sheet open. The host can toggle the NotInstall hint through setNotInstallHintShow, and each add
 * tap hides it again before a new query.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.AppValidationMgr;
import com.elnorex.phonelocation.util.ScreenUtils;

/**
 * 添加关注
 */
public class AddFriendDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private AppCompatEditText etName;
    private AppCompatEditText etPhone;
    private View NotInstall;


    private AddListener queryListener;

    public AddFriendDialog setListener(AddListener queryListener) {
        this.queryListener = queryListener;
        return this;
    }

    public AddFriendDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    public interface AddListener{
        void onFriendQuery(String phoneNum, String remark);
        void onClose();
    }

    public void setNotInstallHintShow(boolean isShow){
        if (NotInstall != null) {
            // INVISIBLE rather than GONE keeps the hint's space, so the layout does not shift when
            // it toggles.
            NotInstall.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void init() {
        // The back key cannot close the sheet, so the close button, which also calls onClose, is
        // the user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_friend);

        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            params = window.getAttributes();
        }
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is the screen height minus 80 dp and the status bar, so a strip stays visible
            // above the sheet.
            params.height = ScreenUtils.getScreenHeight(context) - (int) ScreenUtils.dp2px(context, 80) - ScreenUtils.getStatusHeight(context);
            window.setAttributes(params);
        }
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        etName =  findViewById(R.id.etName);
        etPhone =  findViewById(R.id.etPhone);
        NotInstall =  findViewById(R.id.NotInstall);

        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.close) {
            dismiss();
            queryListener.onClose();
        } else if (i == R.id.tv_add) {
            setNotInstallHintShow(false);
            String phoneNum = etPhone.getText().toString();
            // Only the phone number is validated; the remark is passed as typed, even when empty.
            if (AppValidationMgr.isInputPhoneSucceed(context, phoneNum)) {
                String remark = etName.getText().toString();
                queryListener.onFriendQuery(phoneNum, remark);
            }
        }
    }

}
