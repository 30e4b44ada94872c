/*
 * Keeps the signed-in user's session in the default SharedPreferences and plugs it into AQuery's
 * account handling. Static helpers store User, WeidianStore and GrabInfo as fastjson strings under
 * the CookieKey names and read them back, and logout stops the push services and blanks those
 * entries. An instance copies the stored user JSON when built and sends it as a cookie on each
 * request. It treats 401, 403 and 500 replies as an expired session, and on expiry it logs out and
 * opens LoginActivity.
 */
package com.torravik.brands.model.api.auth;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.androidquery.auth.AccountHandle;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.torravik.brands.model.api.json.GrabInfo;
import com.torravik.brands.model.api.json.User;
import com.torravik.brands.model.api.json.WeidianStore;
import com.torravik.brands.ui.AppContext;
import com.torravik.brands.ui.common.LoginActivity;
import com.torravik.client.NotificationService;

import org.apache.http.HttpRequest;

/**
 * 账号参数处理，绑定认证信息
 */
public class UserAuthHandle extends AccountHandle {

    /**
     * Copied once in the constructor, so a handle built before login keeps the old value until a
     * new handle is made.
     */
    private String cookieValue;
    private boolean shouldReauth = true; // reauth() 返回其取反值
    private Context mAct;

    /**
     * The "cookie" is the whole stored user JSON string, or "" when nobody has logged in or after
     * logout.
     */
    public static String getAuthCookie(Context ctx) {
        SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        return prefers.getString(CookieKey.USERINFO, "");
    }

    public static User getAuthUserInfo(Context ctx) {
        // A null context falls back to the application instance, so callers without a context can
        // still use this.
        if (ctx == null) ctx = AppContext.getInstance();
        SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        String userinfo = prefers.getString(CookieKey.USERINFO, "");
        // Both a missing key and the "" written by logout give null.
        return !TextUtils.isEmpty(userinfo) ? JSON.parseObject(userinfo, User.class)
                : null;
    }

    public static GrabInfo getGrabInfo(Context ctx) {
        SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        String grabinfo = prefers.getString(CookieKey.GRABINFO, "");
        // Unlike the user and store readers, an absent value gives an empty GrabInfo rather than
        // null.
        return !TextUtils.isEmpty(grabinfo) ? JSON.parseObject(grabinfo, GrabInfo.class)
                : new GrabInfo();
    }

    public static WeidianStore getStoreInfo(Context ctx) {
        SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        String storeInfo = prefers.getString(CookieKey.STOREINFO, "");
        return !TextUtils.isEmpty(storeInfo) ? JSON.parseObject(storeInfo, WeidianStore.class)
                : null;
    }

    public static boolean getNewFriendNotify(Context ctx) {
        SharedPreferences prefers = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        return prefers.getBoolean(CookieKey.NEW_FRIEND_NOTIFY, false);
    }

    public static void logout(Context ctx) {
        if (NotificationService.getXMPP() != null) {
            NotificationService.getXMPP().disconnect();
            NotificationService.getXMPP().removeAccount();
        }
        AppContext.serviceManager.stopService();
        // Entries are overwritten with "" rather than removed, and the readers above treat "" as
        // absent.
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(CookieKey.USERINFO, "").commit();
        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(CookieKey.STOREINFO, "").commit();
        AQUtility.cleanCacheAsync(ctx);

        // 清除所有通知
        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(CookieKey.GRABINFO, "").commit();
    }

    private static void setAuthUserInfo(Context ctx, User userinfo) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(CookieKey.USERINFO, JSON.toJSONString(userinfo)).commit();
    }

    public static void setAuthCookieAndUser(Context ctx, User userinfo) {
        // A null user is ignored, which leaves any stored user in place.
        if (userinfo != null) {
            setAuthUserInfo(ctx, userinfo);
        }
    }

    public static void setStoreInfo(Context ctx, WeidianStore storeInfo) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(CookieKey.STOREINFO, JSON.toJSONString(storeInfo)).commit();
    }

    public static void updateAuthUserInfo(Context ctx, User user) {
        setAuthUserInfo(ctx, user);
    }

    public static void setGrabInfo(Context ctx, GrabInfo grabinfo) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putString(CookieKey.GRABINFO, JSON.toJSONString(grabinfo)).commit();
    }

    public static void setNewFriendNotify(Context ctx, boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                .putBoolean(CookieKey.NEW_FRIEND_NOTIFY, flag).commit();
    }

    /**
     * The passed context is used to read the cookie now, and later to finish screens and start the
     * login activity.
     */
    public UserAuthHandle(Context act) {
        mAct = act;
        cookieValue = getAuthCookie(act);
    }

    @Override
    protected void auth() { // 认证失败后，就重新登录
        showLoginView(null);
    }

    private void showLoginView(Object callback) {
        // Closes the current screen, then all others tracked by AppContext, and only then opens
        // the login screen.
        if (this.mAct instanceof Activity) ((Activity) mAct).finish(); // 关闭当前界面
        AppContext.mContext.finishAllActivity();
        mAct.startActivity(new Intent().setClass(mAct, LoginActivity.class));
    }

    @Override
    public void applyToken(AbstractAjaxCallback<?, ?> cb, HttpRequest request) {
        super.applyToken(cb, request);
        // The whole stored user JSON is sent as a cookie named by CookieKey.USERINFO on every
        // authenticated request (on the request itself: AQuery has built its Cookie header before
        // applyToken, so cb.cookie() here would not be sent).
        request.addHeader("Cookie", CookieKey.USERINFO + "=" + cookieValue);
    }

    @Override
    public boolean authenticated() {
        // True for any non-empty stored JSON; its content is not checked.
        return cookieValue != null && !cookieValue.equals("");
    }


    @Override
    public boolean expired(AbstractAjaxCallback<?, ?> callback, AjaxStatus status) {
        int statusCode = status.getCode();
        // A 500 counts as expiry too, so a server error on an authenticated call is handled like a
        // rejected session.
        return statusCode == 403 || statusCode == 401 || statusCode == 500;
    }

    @Override
    public boolean reauth(AbstractAjaxCallback<?, ?> callback) {
        // Stored session data is wiped before the login screen is shown.
        logout(mAct);
        relogin(callback);
        // shouldReauth is never changed, so this always returns false.
        return !shouldReauth;
    }

    private void relogin(AbstractAjaxCallback<?, ?> callback) {
        showLoginView(callback);
    }

    /**
     * Preference keys shared by the readers, the writers and logout; USERINFO also names the
     * request cookie.
     */
    public interface CookieKey {
        String USERINFO = "jiaXinUserinfo";
        String STOREINFO = "storeinfo";
        String GRABINFO = "grabinfo";
        String NEW_FRIEND_NOTIFY = "newFriendNotify";
    }
}
