/*
 * Settings screen. Its rows open message reminders, feedback and the password flow, and its logout
 * button ends the chat session and clears the saved login. initViewsAndEvents registers each row
 * with setClickView, and onClick then acts on the clicked view's id.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHelper;
import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.activity.forgetpassword.ForGotPassword1;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.base.BaseAppManager;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.PreferenceUtil;

/**
 * 设置：消息提醒、意见反馈、修改密码、退出登录
 */
public class SettingsAvtivity extends BaseActivity {

    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.settings);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setNoNext();
        setClickView(findViewById(R.id.layoutMsgRemind));
        setClickView(findViewById(R.id.layoutOpinion));
        setClickView(findViewById(R.id.layoutUpdatePwd));
        setClickView(findViewById(R.id.btnLogout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutMsgRemind:
                readyGo(MessageRemindActivity.class);
                break;
            case R.id.layoutOpinion:
                readyGo(OpinionActivity.class);
                break;
            case R.id.layoutUpdatePwd:
                Bundle bundle = new Bundle();
                // Changing the password reuses the forgotten-password screens, with the extra
                // password set to revise.
                bundle.putString("password", "revise");
                readyGo(ForGotPassword1.class, bundle);
                break;
            case R.id.btnLogout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 退出环信，清空保存的用户资料，回到登录页
     */
    private void logout() {
        // The chat logout runs first. Saved login data is cleared only in its success callback, so
        // after an error or while it is in progress nothing changes and the user stays on this
        // screen.
        DemoHelper.getInstance().logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The follow-up work is posted to the UI thread because it closes and opens
                // activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activities tracked by BaseAppManager are cleared before the saved
                        // uid and token are blanked and the login screen is opened.
                        BaseAppManager.getInstance().clearToTop();
                        // An empty uid and token are what this code leaves for screens that read
                        // these keys, such as the uid sent with new posts.
                        PreferenceUtil.write("com.jf.front.user.loginuid", "");
                        PreferenceUtil.write("com.jf.front.user.logintoken", "");
                        readyGoThenKill(LoginActivity.class);
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
