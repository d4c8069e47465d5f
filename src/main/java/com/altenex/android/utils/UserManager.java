/*
 * Holds the signed-in user in memory and persists it as JSON in a private preference file. The
 * constructor loads the stored JSON once, or starts with an empty User when nothing is stored. The
 * update methods change only the in-memory object until commit() writes it back.
 */
package com.altenex.android.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.altenex.android.App;
import com.altenex.android.bean.User;
import com.veltarex.framework.android.utils.PreferenceUtil;

public class UserManager {
    private static UserManager sInstance;
    private static final String PREF_NAME = "user_pref";
    private static final String VERSION = "1";
    /**
     * The version is part of the key, so changing it leaves earlier stored data unread under the
     * new key.
     */
    private static final String PREF_KEY_USER_DATA = "user_data_" + VERSION;
    private User mUser;

    private UserManager() {
        mUser = restoreUser();
    }

    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Wipes the whole preference file and starts a fresh User, so any earlier user info is
     * dropped; updateUser re-applies it right after.
     */
    public UserManager updateToken(String token) {
        clearUser();
        mUser.token = token;
        return this;
    }

    public UserManager updateUser(User user) {
        if (user == null) {
            user = new User();
        }
        updateToken(user.token);
        updateUserInfo(user.userInfo);
        return this;
    }

    public UserManager updateUserInfo(User.UserInfo userInfo) {
        mUser.userInfo = userInfo;
        return this;
    }

    public void commit() {
        storeUser();
    }

    /**
     * Clears both storage and memory at once, without needing commit().
     */
    public void logout() {
        clearUser();
    }

    public User getUser() {
        return mUser;
    }

    public boolean isLogin() {
        return mUser != null && !TextUtils.isEmpty(mUser.token);
    }

    public String getToken() {
        return mUser.token;
    }

    private User restoreUser() {
        String userDataStr = PreferenceUtil.getString(App.getInstance(), PREF_NAME, PREF_KEY_USER_DATA);
        return TextUtils.isEmpty(userDataStr) ? new User()
                : new Gson().fromJson(userDataStr, User.class);
    }

    private void storeUser() {
        String userDataStr = new Gson().toJson(mUser);
        PreferenceUtil.putString(App.getInstance(), PREF_NAME, PREF_KEY_USER_DATA, userDataStr);
    }

    private void clearUser() {
        PreferenceUtil.clearAll(App.getInstance(), PREF_NAME);
        mUser = new User();
    }
}
