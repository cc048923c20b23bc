/*
 * Stores the user name, the password and the last login answer under three keys of the shared
 * preferences through SharePreferenceUtils, and reads them back. The login answer is kept as JSON
 * text, and getLoginData rebuilds a LoginVO from it.
 */
package com.elnorex.phonelocation.net.net;

import com.elnorex.phonelocation.net.net.common.vo.LoginVO;
import com.elnorex.phonelocation.util.SharePreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The saved credentials and the data of the last login.
 */
public class CacheUtils {

    private static final String USER_NAME = "user_name";
    private static final String PASSWORD = "password";
    private static final String LOGIN_DATA = "login_data";

    public static class UserPassword {
        private String userName;
        private String password;

        UserPassword(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }
    }

    public static UserPassword getUserPassword() {
        // Both defaults are empty strings, so with nothing saved the result holds two empty
        // strings rather than nulls.
        return new UserPassword((String) SharePreferenceUtils.get(USER_NAME, ""),
                (String) SharePreferenceUtils.get(PASSWORD, ""));
    }

    public static void setUserNamePassword(String userName, String password) {
        SharePreferenceUtils.put(USER_NAME, userName);
        SharePreferenceUtils.put(PASSWORD, password);
    }

    public static void setLoginData(LoginVO loginVO) {
        // The answer is saved as text because SharePreferenceUtils.put stores any non-primitive
        // type through String.valueOf.
        SharePreferenceUtils.put(LOGIN_DATA, loginVO.toJson().toString());
    }

    /**
     * Never null: an empty LoginVO when nothing is saved.
     */
    public static LoginVO getLoginData() {
        try {
            // The default "{}" parses to an empty object. Saved text that is not valid JSON leads
            // the catch to return an empty LoginVO as well.
            return new LoginVO(new JSONObject((String) SharePreferenceUtils.get(LOGIN_DATA, "{}")));
        } catch (JSONException e) {
            return new LoginVO();
        }
    }
}
