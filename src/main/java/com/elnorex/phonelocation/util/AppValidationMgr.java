package com.elnorex.phonelocation.util;

import android.content.Context;
import android.text.TextUtils;

public class AppValidationMgr {

    /**
     * An 11-digit mainland mobile number; otherwise a toast says what is wrong.
     */
    public static boolean isInputPhoneSucceed(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            T.showShort(context, "请输入手机号");
            return false;
        }
        if (!phone.matches("1[3-9]\\d{9}")) {
            T.showShort(context, "请输入正确的手机号");
            return false;
        }
        return true;
    }
}
