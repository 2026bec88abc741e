package com.dradera.mobile.CKtpybx.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dradera.mobile.CKtpybx.response.UserInfoRps;
import com.dradera.mobile.core.app.CoreApplication;
import com.dradera.mobile.core.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user and the app's own small settings, kept in SharedPreferences. The session
 * the server hands out at login is also the token that requests and pages carry.
 */
public class UserManager {
    static final String PREFS = "dradera_user";
    static final int SEARCH_HISTORY_SIZE = 10;

    private static UserManager instance;
    private final SharedPreferences prefs;

    private UserManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            instance = new UserManager(context.getApplicationContext());
        }
        return instance;
    }

    // ---- session and login state

    public String getSession() {
        return prefs.getString("session", "");
    }

    public void setSession(String session) {
        prefs.edit().putString("session", session).apply();
    }

    public String getToken() {
        return getSession();
    }

    public String getUserToken() {
        return getSession();
    }

    /**
     * Signed in: a session is kept. Signing out overwrites it with "12345" (the session dialog,
     * a page's initLogout), and a page's callLogin keeps only the session.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getSession()) && !"12345".equals(getSession());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    public boolean isNotLogin() {
        return !isLogin();
    }

    public boolean isLoggedOut() {
        return !isLogin();
    }

    public boolean isLogout() {
        return !isLogin();
    }

    public boolean needLogin() {
        return !isLogin();
    }

    public int getUserId() {
        return prefs.getInt("user_id", 0);
    }

    public int getUid() {
        return getUserId();
    }

    public void setUserId(int userId) {
        prefs.edit().putInt("user_id", userId).putString("userid", String.valueOf(userId)).apply();
    }

    /**
     * The account (mobile, e-mail or login name) the user signed in with; the login screen offers
     * it again.
     */
    public String getAccount() {
        return prefs.getString("account", "");
    }

    public String getLoginMember() {
        return getAccount();
    }

    public String getUserName() {
        UserInfoRps info = getUserInfo();
        return info != null && !TextUtils.isEmpty(info.LoginName) ? info.LoginName : getAccount();
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        prefs.edit().putString("password", password).apply();
    }

    /**
     * Remembers how the user signed in, so that an ended session can be signed in again.
     */
    public void setLogin(int loginType, String account, String password) {
        prefs.edit().putInt("login_type", loginType).putString("account", account).putString("password", password).apply();
    }

    /**
     * 0 account and password, 100 account only (a page's login), other values a third party.
     */
    public int getLoginType() {
        return prefs.getInt("login_type", 0);
    }

    public void setBindingUserGuId(String guid) {
        prefs.edit().putString("binding_user_guid", guid).apply();
    }

    public String getBindingUserGuId() {
        return prefs.getString("binding_user_guid", null);
    }

    public void setHasPassword(boolean hasPassword) {
        prefs.edit().putBoolean("has_password", hasPassword).apply();
    }

    /**
     * Balance, gold beans and red envelopes are paid with the account's password, so an account
     * without one cannot pay with them.
     */
    public boolean isAccountPayDisabled() {
        return !prefs.getBoolean("has_password", true);
    }

    // ---- the user's account as the server last sent it

    public void setUserInfo(UserInfoRps userInfo) {
        prefs.edit().putString("user_info", userInfo == null ? null : JsonUtils.toJson(userInfo)).apply();
    }

    UserInfoRps getUserInfo() {
        return JsonUtils.fromJson(prefs.getString("user_info", null), UserInfoRps.class);
    }

    public String getAvatarUrl() {
        UserInfoRps info = getUserInfo();
        return info == null ? null : info.Avatar;
    }

    public String getAvatar() {
        return getAvatarUrl();
    }

    public boolean isMobileBound() {
        UserInfoRps info = getUserInfo();
        return info != null && info.AuthMobile;
    }

    /**
     * Binding a mobile asks an account with a login password to prove it first; one without (a
     * third-party sign-in) binds straight away.
     */
    public boolean needCheckIdentity() {
        return prefs.getBoolean("has_password", true);
    }

    // ---- app settings

    public boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public boolean shouldShowUpgrade() {
        return prefs.getBoolean("show_upgrade", true);
    }

    /**
     * The id pages are opened with before the user signs in: the user id once there is one.
     */
    public String getDefaultId() {
        int userId = getUserId();
        return userId > 0 ? String.valueOf(userId) : CoreApplication.defaultId;
    }

    /**
     * The latest ad (an ADBannarBean as JSON) whose image is loaded; the splash shows it as the
     * welcome page.
     */
    public String getAdCache() {
        return prefs.getString("ad_cache", null);
    }

    public void setAdCache(String json) {
        prefs.edit().putString("ad_cache", json).apply();
    }

    public String getWelcomeData() {
        return getAdCache();
    }

    public String readCache(int cacheType) {
        return prefs.getString("cache_" + cacheType, null);
    }

    public void saveClientId(String clientId) {
        prefs.edit().putString("push_client_id", clientId).apply();
    }

    public String getClientId() {
        return prefs.getString("push_client_id", "");
    }

    public void saveCode(String code) {
        prefs.edit().putString("code", code).apply();
    }

    public void setLastCode(String code) {
        saveCode(code);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    // ---- histories

    /**
     * The recently chosen filters of one kind (1 insurance types, 2 companies), as JSON.
     */
    public String getHistory(int type) {
        return prefs.getString("history_" + type, null);
    }

    public void saveHistory(int type, String json) {
        prefs.edit().putString("history_" + type, json).apply();
    }

    /**
     * Newest first, without repeats, at most SEARCH_HISTORY_SIZE words.
     */
    public List<String> getSearchHistory() {
        List<String> words = JsonUtils.fromJson(prefs.getString("search_history", null), new TypeToken<List<String>>() {
        });
        return words == null ? new ArrayList<String>() : words;
    }

    public void addSearchHistory(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }
        List<String> words = getSearchHistory();
        words.remove(word);
        words.add(0, word);
        while (words.size() > SEARCH_HISTORY_SIZE) {
            words.remove(words.size() - 1);
        }
        prefs.edit().putString("search_history", JsonUtils.toJson(words)).apply();
    }

    public void clearSearchHistory() {
        prefs.edit().remove("search_history").apply();
    }
}
