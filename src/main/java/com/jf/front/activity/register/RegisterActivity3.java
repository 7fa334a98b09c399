/*
 * Final registration step: takes the phone number from the launch extras and two password entries,
 * and once both entries pass the validation checks posts phone and password as a form. The answer
 * arrives on the main thread as a Code. Code 0 stores the phone and password as the application
 * user, clears the activity stack and opens LoginActivity with isLogin 1 before finishing this
 * screen; code 2 and every other value only show a toast. The base class calls getBundleExtras
 * before initViewsAndEvents, so phone is set before the password fields are looked up.
 */
package com.jf.front.activity.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.LoginActivity;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.User;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.base.BaseAppManager;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册第三个页面，设置密码，完成注册
 */
public class RegisterActivity3 extends BaseActivity {
    /**
     * Set only by getBundleExtras, which the base class calls only when the launch intent has
     * extras; if it stays null, postAsyn leaves the phone entry out of the form.
     */
    private String phone;
    /**
     * 首次输入的密码
     */
    private EditText mEtFirstInputPwd;
    /**
     * 再次输入的密码
     */
    private EditText mEtFAginInputPwd;

    @Override
    protected void nextActivity() {
        final String password1 = mEtFirstInputPwd.getText().toString();
        String password2 = mEtFAginInputPwd.getText().toString();
        // The && short-circuits: the confirmation check runs only when the first password passes
        // validatePassword, and register runs only when both checks return true.
        if (ValidateCheck.validatePassword(password1) && ValidateCheck.validateConfrimPassword(password1, password2)) {
            register(password1);
        }
    }

    /**
     * 注册：手机号 密码
     */
    private void register(final String password) {
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=register", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                // The code arrives as a string and is parsed here, so "0" takes the success
                // branch, "2" the second branch and any other number the generic failure toast.
                int code = Integer.parseInt(response.getCode());
                if (0 == code) {//注册成功
                    ToastUtils.showToastShort(R.string.success);
                    User user = new User();
                    user.setName(phone);
                    user.setPassword(password);
                    MyApplication.setUser(user);
                    //回退到最底层，登录页面用注册的手机号和密码登录
                    BaseAppManager.getInstance().clearToTop();
                    Bundle bundle = new Bundle();
                    bundle.putInt("isLogin", 1);
                    // Starts LoginActivity with the bundle, then finishes this activity, which
                    // also removes it from BaseAppManager.
                    readyGoThenKill(LoginActivity.class, bundle);
                } else if (2 == code) {
                    ToastUtils.showToastShort(R.string.send_checkcode_faileagin);
                } else {
                    ToastUtils.showToastShort(R.string.failed);
                }
            }
        });
    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.register_new);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        phone = extras.getString(RegisterActivity1.KEY_PHONE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register3;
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
        mEtFirstInputPwd = (EditText) findViewById(R.id.etFirstInputPwd);
        mEtFAginInputPwd = (EditText) findViewById(R.id.etFAginInputPwd);
        setTvRight(R.string.done);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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

    /**
     * Never read, because toggleOverridePendingTransition returns false and the base class checks
     * that first.
     */
    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
