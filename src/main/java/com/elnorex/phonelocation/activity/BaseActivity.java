/*
 * Base class for the app's screens. onCreate sets the layout from layoutId, registers the activity
 * with MyApplication and NoticeManager, wires the optional toolbar views and then calls the
 * subclass's initView; onDestroy undoes these registrations. While bound, a screen answers each
 * push notice (friend request results, friend requests, location requests and replies, SOS and
 * safe messages) with a dialog. For some notices it also posts EventBus events, and it passes the
 * user's choice to FriendInterface or LocationInterface. It also holds one static progress dialog
 * shared by all subclasses, plus helpers for alert dialogs, the keyboard and status bar padding.
 */
package com.elnorex.phonelocation.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.InterfaceManager.LocationInterface;
import com.elnorex.phonelocation.bean.FriendRequestStatusEnum;
import com.elnorex.phonelocation.bean.HelpMeMsg;
import com.elnorex.phonelocation.bean.ISafeMsg;
import com.elnorex.phonelocation.bean.JPushBean;
import com.elnorex.phonelocation.bean.ReplyAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.RequestAskForFriendLocationMsg;
import com.elnorex.phonelocation.bean.eventbus.PushRequestSosListEvent;
import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.dialog.HintDialog;
import com.elnorex.phonelocation.net.net.common.dto.ProcessRequestFriendDto;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.jutil.NoticeManager;

import java.lang.reflect.Field;

import de.greenrobot.event.EventBus;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, NoticeManager.NoticeNotify {

    /**
     * Refers to this same activity; it is set in onCreate before initView and used as the Context
     * for dialogs and intents.
     */
    protected Activity context;
    /**
     * Assigned once when the class is loaded, so it holds that moment and not the creation time of
     * any single activity.
     */
    public static long time = System.currentTimeMillis();
    private View ivReturn;
    private TextView tvTitle;
    private RelativeLayout rlTitleLayout;


    /**
     * Layout id given to setContentView; if it lacks the toolbar views, the toolbar fields stay
     * null and the title helpers do nothing.
     */
    protected abstract int layoutId();

    /**
     * Static, so every BaseActivity shares one dialog. showProgress on another activity than the
     * one it was made on replaces it. hideProgress from any screen dismisses it.
     */
    private static ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initToolbar and initView, because findViewById only finds views once
        // the content is set.
        setContentView(layoutId());
        MyApplication.addActivity(this);
        context = this;
        // Runs before initView, so a subclass may call setTitle or showBack from there.
        initToolbar();
        initView();
        // Registers this screen for push notices; the matching unBindNotify is in onDestroy.
        NoticeManager.getInstance().bindNotify(this);
    }

    protected abstract void initView();

    private void initToolbar() {
        rlTitleLayout = findViewById(R.id.rlTitleLayout);
        ivReturn = findViewById(R.id.ivReturn);
        tvTitle = findViewById(R.id.toolbar_title);
        if (tvTitle != null) {
            // The default title is the app name; subclasses replace it through setTitle.
            tvTitle.setText(PublicUtil.getAppName());
        }
        if (ivReturn != null) {
            ivReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The default back behaviour; setReturnOnClickListenerCancel removes it.
                    onBackPressed();
                }
            });//设置一个默认的事件
        }
        setTitleBold();
    }

    /**
     * Only makes the back view visible; its click handler was already set in initToolbar.
     */
    public void showBack() {
        if (ivReturn != null) {
            ivReturn.setVisibility(View.VISIBLE);
        }
    }

    protected void showProgress() {
        showProgress("", "加载中...", true);
    }

    /**
     * The shared dialog of this activity is reused and only its text is updated. show is skipped
     * while it is visible, so repeated calls never stack dialogs.
     */
    protected void showProgress(String title, String msg, boolean cancelable) {
        // Example: activity A shows the dialog, then B calls this; the owner is A, not B, so A's
        // dialog is dismissed and a new one owned by B is made.
        if (loadingDialog == null || loadingDialog.getOwnerActivity() != this) {
            hideProgress();
            loadingDialog = new ProgressDialog(BaseActivity.this);
            loadingDialog.setOwnerActivity(this);
        }
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Dismisses the shared dialog whichever activity owns it, but keeps the reference so a later
     * showProgress can reuse it.
     */
    protected void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Also drops the static reference, so the next showProgress builds a fresh dialog instead of
     * one tied to a destroyed activity.
     */
    protected void destroyProgress() {
        hideProgress();
        loadingDialog = null;
    }

    /**
     * Empty so that subclasses using this class as their click listener can override it; calling
     * super from there does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * tile设置粗体
     */
    public void setTitleBold() {
        if (tvTitle != null) {
            PublicUtil.setTextViewBold(tvTitle);
        }
    }

    /**
     * Return OnClickListener Cancel
     */
    public void setReturnOnClickListenerCancel() {
        if (ivReturn != null) {
            ivReturn.setOnClickListener(null);
        }
    }

    /**
     * The argument goes to setBackgroundResource, so it must be a color or drawable resource id,
     * not an ARGB value.
     */
    public void setTitleRootColor(int color) {
        if (rlTitleLayout != null) {
            rlTitleLayout.setBackgroundResource(color);
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard only when a focused view with a window token exists; any
            // exception is printed and ignored.
            if (imm.isActive()
                    && getCurrentFocus() != null
                    && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setTitle(int titleId) {
        if (tvTitle != null) {
            tvTitle.setText(titleId);
        }
    }

    /**
     * Show Alert Dialog
     *
     * @param title                title
     * @param msg                  msg
     * @param onClickListenerLeft  listener
     * @param onClickListenerRight 右击事件
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener onClickListenerLeft, DialogInterface.OnClickListener onClickListenerRight) {
        // Defaults to a cancelable dialog.
        showAlertDialog(title, msg, onClickListenerLeft, onClickListenerRight, true);
    }

    /**
     * Show Alert Dialog
     *
     * @param title      title
     * @param msg        msg
     * @param onClickListenerLeft      listener
     * @param onClickListenerRight      右击事件
     * @param isCancelable 是否可以取消
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener onClickListenerLeft, DialogInterface.OnClickListener onClickListenerRight, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //先得到构造器
        builder.setTitle(title); //设置标题
        builder.setMessage(msg); //设置内容
        builder.setCancelable(isCancelable);
        // A null listener leaves that button out, so a caller can show a dialog with one button or
        // none.
        if (onClickListenerLeft != null) {
            builder.setPositiveButton("确定", onClickListenerLeft); //设置确定按钮
        }
        if (onClickListenerRight != null) {
            builder.setNegativeButton("取消", onClickListenerRight); //设置取消按钮
        }
        //参数都设置完成了，创建并显示出来
        builder.create().show();
    }

    //--------------------------极光推送--------------------------------------

    @Override
    public void onNoticeArrived(JPushBean jPushBean) {
        // A null bean is ignored, and statuses other than ACCEPT and DENIED show nothing.
        if (jPushBean != null)
            if (jPushBean.getRequestStatus() == FriendRequestStatusEnum.ACCEPT) {//同意
                // Only acceptance posts RequestFriendEvent, and it is posted before the dialog, so
                // subscribers hear of the new friend at once.
                EventBus.getDefault().post(new RequestFriendEvent());
                new DialogTextViewBuilder.Builder(BaseActivity.this, "通知", jPushBean.getOtherUserName() + "\t通过好友请求", "确定")
                        .build(false);
            } else if (jPushBean.getRequestStatus() == FriendRequestStatusEnum.DENIED) {//拒绝
                new DialogTextViewBuilder.Builder(BaseActivity.this, "通知", jPushBean.getOtherUserName() + "\t拒绝好友请求", "确定")
                        .build(false);
            }

    }

    @Override
    public void onNoticeRequest(final JPushBean jPushBean) {
        if (jPushBean != null) {
            // A null bean shows no dialog.
            showRequestFriendDialog(jPushBean);
        }
    }

    @Override
    public void onNoticeRequestLocation(final RequestAskForFriendLocationMsg requestAskForFriendLocationMsg) {

        // The first button agrees and the second refuses; both send the friend's name and request
        // code back through LocationInterface.replyGetLocation, with true or false.
        new DialogTextViewBuilder.Builder(context, "好友请求获取位置", requestAskForFriendLocationMsg.getFriendUserName() + " 正在请求获取您的位置，是否同意", "同意")
                .twoButton("拒绝")
                .isCancelable().listener(new DialogTextViewBuilder.DialogOnClickListener() {
            @Override
            public void oneClick() {
                LocationInterface.replyGetLocation(requestAskForFriendLocationMsg.getFriendUserName(), requestAskForFriendLocationMsg.getRequestCode(), true);
            }

            @Override
            public void twoClick() {
                LocationInterface.replyGetLocation(requestAskForFriendLocationMsg.getFriendUserName(), requestAskForFriendLocationMsg.getRequestCode(), false);
            }
        }).build(false);
    }


    @Override
    public void onNoticeReplyLocation(final ReplyAskForFriendLocationMsg replyAskForFriendLocationMsg) {

        // On agreement the button opens LocationActivity for that friend, with an empty string as
        // the second argument; on refusal the dialog only informs.
        if (replyAskForFriendLocationMsg.getAgreement()) {
            new DialogTextViewBuilder.Builder(context, "获取好友位置提示", replyAskForFriendLocationMsg.getFriendUserName() + " 同意您的查看位置信息，您可以立即查看他的位置", "立即查看").isCancelable().listener(new DialogTextViewBuilder.ListenerRealize() {
                @Override
                public void oneClick() {
                    LocationActivity.startIntent(context, replyAskForFriendLocationMsg.getFriendUserName(), "");
                }
            }).build(false);
        } else {

            new DialogTextViewBuilder.Builder(context, "获取好友位置提示", replyAskForFriendLocationMsg.getFriendUserName() + " 拒绝您的查看位置信息，您不能查看他的位置信息", "我知道了").isCancelable().build(false);
        }

    }

    private void showRequestFriendDialog(final JPushBean jPushBean) {
        // The answer is keyed by the request's id: the first button accepts and the second
        // rejects, both through FriendInterface.processRequest.
        new DialogTextViewBuilder.Builder(context, "通知", jPushBean.getUserName() + "\t请求添加为好友，同意后对方将获取到你的位置信息", "同意").twoButton("拒绝")
                .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                    @Override
                    public void oneClick() {
                        FriendInterface.processRequest(
                                new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(true)
                        );
                    }

                    @Override
                    public void twoClick() {
                        FriendInterface.processRequest(new ProcessRequestFriendDto().setRequestId(jPushBean.getId()).setAccept(false));
                    }
                })
                .build(false);
    }


    @Override
    public void onNoticeSendSos(final HelpMeMsg helpMeMsg) {
        // Posted before the dialog is shown, so subscribers react whether or not the user opens
        // the location.
        EventBus.getDefault().post(new PushRequestSosListEvent());
        new HintDialog(context, "SOS求助", helpMeMsg.getUserName() + "正在向你求助", "你的朋友正在向你发送求助信息，请及时联系提供帮助", "查看位置", "关闭")
                .setCancelables(false).setClickDismiss(true).setListener(new HintDialog.HintDialogListener() {
            @Override
            public void onConfirm(HintDialog hintDialog) {
                // Passes the sender's name for three parameters and -1L for the last one.
                LocationActivity.startIntent(context, helpMeMsg.getUserName(), helpMeMsg.getUserName(),helpMeMsg.getUserName(), -1L);
            }

            @Override
            public void onCancel(HintDialog hintDialog) {
                hintDialog.dismiss();
            }

            @Override
            public void onClear(HintDialog hintDialog) {

            }
        }).show();
    }

    @Override
    public void onNoticeSafe(ISafeMsg iSafeMsg) {
        // Posts the same event as onNoticeSendSos, then shows a one-button notice.
        EventBus.getDefault().post(new PushRequestSosListEvent());
        new HintDialog(context, "SOS提醒", iSafeMsg.getUserName() + "已安全", "你的朋友已安全", "知道了", null)
                .setClickDismiss(true).show();
    }



    /**
     * 状态栏的设置
     */
    protected void initSpace() {
        // Applies only on API 19 exactly; other versions keep their padding unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            try {
                View root_layout = findViewById(R.id.root_layout);
                View toolbar_layout = findViewById(R.id.ll_nav_root_layout);
                int statusBarSpace=0;
                if (statusBarSpace==0){
                    // The height is cached in shared preferences, and 0 means not yet known, so it
                    // is measured and stored; a failed measure stores 0 again and is retried on
                    // the next call.
                    statusBarSpace=(int)SharePreferenceUtils.get("statusBarHeight",0);
                    if (statusBarSpace==0){
                        statusBarSpace=BaseActivity.getStatusBarHeight(BaseActivity.this.getApplicationContext());
                        SharePreferenceUtils.put("statusBarHeight",statusBarSpace);
                    }
                }
                // Both roots get the same top padding; if a view is missing, the
                // NullPointerException is caught below and the rest is skipped.
                root_layout.setPadding(0, statusBarSpace, 0, 0);
                toolbar_layout.setPadding(0, statusBarSpace, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        Class<?> c;
        Object obj;
        Field field;
        int x, statusBarHeight = 0;
        try {
            // Reads the id of the platform's internal status_bar_height dimen by reflection, then
            // converts it to pixels with this context's resources; any failure returns 0.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session for this screen; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared progress dialog even when another activity owns it.
        destroyProgress();
        // Pairs with addActivity in onCreate.
        MyApplication.removeActivity(this);
        NoticeManager.getInstance().unBindNotify(this);
    }
}
