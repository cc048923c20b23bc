/*
 * Bottom-sheet form for reporting a missing person, with ten text fields and a photo. Taps on the
 * photo prompt or the image go to onAddMissingPersonPhoto. setPhotoShow puts a bitmap into
 * ivPhoto, and the form cannot be submitted until ivPhoto holds an image. The commit button runs
 * isInputSucceed, which stops at the first empty field with a toast. When all pass, commit shows a
 * blocking progress dialog, waits 1.5 seconds, then shows a long toast and dismisses the form.
 */
package com.elnorex.phonelocation.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.util.ScreenUtils;
import com.elnorex.phonelocation.util.T;

/**
 * 添加走失人员
 */
public class AddMissingPersonDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private EditText etName;
    private EditText etAge;
    private EditText etSex;
    private EditText etNativePlace;
    private EditText etMissingTime;
    private EditText etMissingAddress;
    private EditText etMissingCause;
    private EditText etInfo;
    private EditText etContactPhone;
    private EditText etContactName;
    private AddListener addListener;
    private TextView tvPhoto;
    private ImageView ivPhoto;
    /**
     * Created on the first submit and reused afterwards.
     */
    private ProgressDialog mProgressDialog;

    public AddMissingPersonDialog setListener(AddListener addListener) {
        this.addListener = addListener;
        return this;
    }

    public AddMissingPersonDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        init();
    }

    public interface AddListener{
        void onAddMissingPersonPhoto();
    }

    public void setPhotoShow(Bitmap bitmap){
        // The text prompt is removed once an image is shown. ivPhoto still forwards taps, so the
        // photo can be replaced.
        tvPhoto.setVisibility(View.GONE);
        ivPhoto.setImageBitmap(bitmap);
    }

    private void init() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_add_missing_person);

        Window window = getWindow();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            params = window.getAttributes();
        }
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is the screen height minus 80 dp and the status bar, the same sizing as the
            // add-friend sheet.
            params.height = ScreenUtils.getScreenHeight(context) - (int) ScreenUtils.dp2px(context, 80) - ScreenUtils.getStatusHeight(context);
            window.setAttributes(params);
        }
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        initView();
    }

    private void initView() {
        etName =  findViewById(R.id.etName);
        etAge =  findViewById(R.id.etAge);
        etSex =  findViewById(R.id.etSex);
        etNativePlace =  findViewById(R.id.etNativePlace);
        etMissingTime =  findViewById(R.id.etMissingTime);
        etMissingAddress =  findViewById(R.id.etMissingAddress);
        etMissingCause =  findViewById(R.id.etMissingCause);
        etInfo =  findViewById(R.id.etInfo);
        etContactPhone =  findViewById(R.id.etContactPhone);
        etContactName =  findViewById(R.id.etContactName);
        tvPhoto =  findViewById(R.id.tvPhoto);
        ivPhoto =  findViewById(R.id.ivPhoto);

        tvPhoto.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        findViewById(R.id.tvCommit).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close:
                dismiss();
                break;
            case R.id.tvCommit:
                if(isInputSucceed()){
                    commit();
                }
                break;
            case R.id.tvPhoto:
                addListener.onAddMissingPersonPhoto();
                break;
            case R.id.ivPhoto:
                addListener.onAddMissingPersonPhoto();
                break;
                default:break;
        }
    }

    /**
     * Fields are checked in form order, and only the first missing one is reported. For example,
     * with the name filled and the age blank, the toast asks for the age and later fields go
     * unchecked.
     */
    private boolean isInputSucceed() {
        if(isNull(etName)){
            showShort("请输入姓名");
        }else if(isNull(etAge)){
            showShort("请输入年龄");
        }else if(isNull(etSex)){
            showShort("请输入性别");
        }else if(isNull(etNativePlace)){
            showShort("请输入籍贯");
        }else if(isNull(etMissingTime)){
            showShort("请输入失踪时间");
        }else if(isNull(etMissingAddress)){
            showShort("请输入失踪地址");
        }else if(isNull(etMissingCause)){
            showShort("请输入失踪原因");
        }else if(isNull(etInfo)){
            showShort("请输入综合信息描述");
        }else if(isNull(etContactPhone)){
            showShort("请输入联系电话");
        }else if(isNull(etContactName)){
            showShort("请输入联系姓名");
        }else{
            // Passes once ivPhoto holds any drawable, which setPhotoShow supplies.
            if(ivPhoto.getDrawable() == null){
                showShort("请上传相关相片");
            }else {
                return true;
            }
        }
        return false;
    }

    private void showShort(String text) {
        T.showShort(context, text);
    }

    private boolean isNull(EditText editText) {
        // Trimming means a field holding only spaces counts as empty.
        String string = editText.getText().toString().trim();
        return string.equals("");
    }

    private void commit() {
        showProgress();
        // The Handler is bound to the thread running the click, so the delayed callback runs on
        // that same looper, where the dialogs may be touched.
        new Handler().postDelayed(()->{
            hideProgress();
            // The success message appears after the spinner closes and before the form is
            // dismissed.
            T.showLong(context, "提交成功，我们将根据规定进行信息审核，无误后将择期发布，请耐心等待");
            dismiss();
        }, 1500);
    }


    private void showProgress() {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
            // Not cancelable, so the back key cannot hide the spinner during the 1.5 second wait.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setMessage("提交中...");
        }

        // Reusing the single instance and checking isShowing keeps repeated calls from stacking
        // spinners.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void hideProgress() {
        // The null check covers hideProgress running before any submit has created the spinner.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
