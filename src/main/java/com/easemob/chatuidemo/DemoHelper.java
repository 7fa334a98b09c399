/*
 * Holds the chat session state for the app as one shared instance: the application context, the
 * current user name, a lazily created UserProfileManager and a per-login flag for listener
 * registration. init must run first, because every preference read or write goes through the
 * stored application context. The user name is kept both in memory and in private
 * SharedPreferences so that it survives a restart. A successful logout through the chat SDK clears
 * the name in both places and resets the flag.
 */
package com.easemob.chatuidemo;

import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天帮助类：聊天服务的登录状态、当前用户名、当前用户资料和退出登录
 */
public class DemoHelper {

    private static final String PREFS = "demo_helper";
    private static final String KEY_USERNAME = "username";

    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from
     * building separate instances.
     */
    private static DemoHelper instance = null;

    private Context appContext;
    private String username;
    private UserProfileManager userProManager;
    /**
     * 本次登录是否已注册群组和联系人监听
     */
    private boolean isGroupAndContactListenerRegisted;

    private DemoHelper() {
    }

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /**
     * 在 Application 的 onCreate 中调用
     */
    public void init(Context context) {
        // Stores the application context rather than the caller's, so the singleton does not hold
        // on to an activity; the other fields are cleared so a repeated init starts from an empty
        // state.
        appContext = context.getApplicationContext();
        username = null;
        userProManager = null;
        isGroupAndContactListenerRegisted = false;
    }

    /**
     * 是否登录过聊天服务（登录状态在重启后仍保留）
     */
    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isLoggedIn();
    }

    /**
     * 保存当前用户名（即 app 的 uid）
     */
    public void setCurrentUserName(String username) {
        this.username = username;
        // commit writes synchronously, so the name is on disk before this method returns.
        getPrefs().edit().putString(KEY_USERNAME, username).commit();
    }

    /**
     * 当前用户名
     */
    public String getCurrentUserName() {
        // Falls back to the stored value after a restart or after init cleared the field; returns
        // null when nothing was saved or after logout.
        if (username == null) {
            username = getPrefs().getString(KEY_USERNAME, null);
        }
        return username;
    }

    /**
     * 注册群组和联系人监听，每次登录只注册一次。
     * 聊天服务的这一版本没有群组和联系人的变化事件，这里只记下已注册。
     */
    public void registerGroupAndContactListener() {
        // Only sets the flag; reset clears it at logout so the next login can register again.
        if (!isGroupAndContactListenerRegisted) {
            isGroupAndContactListenerRegisted = true;
        }
    }

    public synchronized UserProfileManager getUserProfileManager() {
        if (userProManager == null) {
            // Created once on first request and reused after that; init sets it back to null.
            userProManager = new UserProfileManager();
        }
        return userProManager;
    }

    /**
     * 退出聊天服务
     *
     * @param unbindDeviceToken 是否解绑设备 token
     * @param callback          回调，可为 null
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMChatManager.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // State is cleared only on success; on error the user name and the flag stay as
                // they were.
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 退出后清空当前用户的状态
     */
    private synchronized void reset() {
        username = null;
        // The key must be removed as well as the field, or getCurrentUserName would reload the old
        // name from preferences.
        getPrefs().edit().remove(KEY_USERNAME).commit();
        isGroupAndContactListenerRegisted = false;
    }

    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
