/*
 * Entry screen: initView makes this activity the click listener of ten entry views, and onClick
 * uses the tapped view's id to open another screen or a dialog. Add friend and location share go
 * to dialogs whose listeners call FriendInterface.addFriend or the system share. The
 * missing-person entry opens a dialog that starts an image picker, and the picked image comes back
 * through onActivityResult. The dialog is kept in a field so that the picked image can be handed
 * to it. History opens at the location cached by CacheInteracter, for the logged-in user.
 */
package com.elnorex.phonelocation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.baidu.mapapi.model.LatLng;
import com.elnorex.phonelocation.activity.BaseActivity;
import com.elnorex.phonelocation.activity.CustomerServiceActivity;
import com.elnorex.phonelocation.activity.EmergencyContactActivity;
import com.elnorex.phonelocation.activity.HistoryActivity;
import com.elnorex.phonelocation.activity.InterfaceManager.FriendInterface;
import com.elnorex.phonelocation.activity.LocationShareActivity;
import com.elnorex.phonelocation.activity.Setting1Activity;
import com.elnorex.phonelocation.activity.ShareActivity;
import com.elnorex.phonelocation.activity.WebActivity;
import com.elnorex.phonelocation.dialog.AddFriendDialog;
import com.elnorex.phonelocation.dialog.AddMissingPersonDialog;
import com.elnorex.phonelocation.dialog.LocationShareDialog;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.util.AppPhoneMgr;
import com.elnorex.phonelocation.util.T;

import java.io.InputStream;

/**
 * The main screen: one entry for each part of the app.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code that ties the image picker, started from the missing-person dialog, to its
     * result in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 1;
    /**
     * Replaced each time the missing-person entry is tapped, so a picked photo always goes to the
     * latest dialog.
     */
    private AddMissingPersonDialog addMissingPersonDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Each id must exist in activity_main, or findViewById returns null and the next line
        // throws. A case added to onClick also needs its id here, or that view never reports
        // clicks.
        int[] ids = {R.id.tvMyLocation, R.id.tvMyHistory, R.id.tvEmergencyContact, R.id.tvAddFriend, R.id.tvLocationShare,
                R.id.tvMissingPerson, R.id.tvCustomerService, R.id.tvShare, R.id.tvNews, R.id.tvSetting};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs before the switch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvMyLocation:
                startActivity(new Intent(context, LocationShareActivity.class));
                break;
            case R.id.tvMyHistory: {
                // History opens centred on the last latitude and longitude that CacheInteracter
                // holds, for the user name taken from CacheUtils.
                CacheInteracter interacter = new CacheInteracter(context);
                HistoryActivity.startIntent(context, CacheUtils.getUserPassword().getUserName(),
                        new LatLng(interacter.getLatitude(), interacter.getLongitude()));
            }
            break;
            case R.id.tvEmergencyContact:
                startActivity(new Intent(context, EmergencyContactActivity.class));
                break;
            case R.id.tvAddFriend:
                showAddFriendDialog();
                break;
            case R.id.tvLocationShare: {
                String address = new CacheInteracter(context).getAddress();
                // The dialog is built with the cached address, and onShare hands its text to
                // AppPhoneMgr.shareText under a fixed title. onClose needs no action here.
                new LocationShareDialog(context, address).setListener(new LocationShareDialog.LocationShareListener() {
                    @Override
                    public void onShare(String text) {
                        AppPhoneMgr.shareText(context, "位置共享", text);
                    }

                    @Override
                    public void onClose() {
                    }
                }).show();
            }
            break;
            case R.id.tvMissingPerson:
                // The dialog's listener opens a content picker for any image type. The picked item
                // returns to onActivityResult under REQUEST_PHOTO.
                addMissingPersonDialog = new AddMissingPersonDialog(context).setListener(() -> {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    startActivityForResult(intent, REQUEST_PHOTO);
                });
                addMissingPersonDialog.show();
                break;
            case R.id.tvCustomerService:
                startActivity(new Intent(context, CustomerServiceActivity.class));
                break;
            case R.id.tvShare:
                startActivity(new Intent(context, ShareActivity.class));
                break;
            case R.id.tvNews:
                startActivity(new Intent(context, WebActivity.class));
                break;
            case R.id.tvSetting:
                startActivity(new Intent(context, Setting1Activity.class));
                break;
        }
    }

    private void showAddFriendDialog() {
        AddFriendDialog dialog = new AddFriendDialog(context);
        dialog.setListener(new AddFriendDialog.AddListener() {
            @Override
            public void onFriendQuery(String phoneNum, String remark) {
                // A null result is treated as failure, so the dialog stays open and shows its
                // hint. Any other result confirms with a toast and closes the dialog.
                FriendInterface.addFriend(phoneNum, remark, (result, error) -> {
                    if (result == null) {
                        dialog.setNotInstallHintShow(true);
                    } else {
                        T.showShort(context, "已发送好友请求");
                        dialog.dismiss();
                    }
                });
            }

            @Override
            public void onClose() {
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing result, another request code, or no dialog yet each skip
        // decoding.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && addMissingPersonDialog != null) {
            // try-with-resources closes the stream. Any exception, such as an unreadable URI, is
            // printed and ignored. decodeStream returns null for data it cannot decode, and the
            // dialog's photo then stays as it was.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    addMissingPersonDialog.setPhotoShow(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
