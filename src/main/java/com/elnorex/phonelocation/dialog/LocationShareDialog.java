/*
 * Bottom sheet showing an address given at construction, with share and close buttons. Share hands
 * that address to onShare, and close dismisses the sheet and then calls onClose. Neither the back
 * key nor outside touches can close it.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.ScreenUtils;

/**
 * 位置信息共享
 */
public class LocationShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tvAddress;
    private LocationShareListener locationShareListener;
    /**
     * Kept after construction because the share click sends this value, not the text currently in
     * tvAddress.
     */
    private String address;

    public LocationShareDialog setListener(LocationShareListener locationShareListener) {
        this.locationShareListener = locationShareListener;
        return this;
    }

    public LocationShareDialog(Context context, String address) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.address = address;
        init();
    }

    public interface LocationShareListener{
        void onShare(String phoneNums);

        void onClose();
    }

    private void init() {
        // With back and outside touches disabled, the close button, which also reports onClose, is
        // the user's way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_location_share);

        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            params = window.getAttributes();
        }
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full width with a fixed 240 dp height, whereas the add dialogs size themselves from
            // the screen height.
            params.height = (int) ScreenUtils.dp2px(context, 240);
            window.setAttributes(params);
        }
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        tvAddress =  findViewById(R.id.tvAddress);

        tvAddress.setText(address);
        findViewById(R.id.tvShare).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                // The listener is called after dismiss, so it runs with the sheet already closing.
                locationShareListener.onClose();
                break;
            case R.id.tvShare:
                // Passes the address, and the dialog stays open.
                locationShareListener.onShare(address);
                break;
                default:break;
        }
    }

}
