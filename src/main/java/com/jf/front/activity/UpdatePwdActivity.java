/*
 * Resets the password for a phone number passed in by the caller, using a verification code and
 * the new password typed twice. nextActivity holds the submit step: it validates the inputs
 * locally and only then posts them. The response code decides between closing the screen and
 * showing an error toast. initViewsAndEvents must run first, since nextActivity reads the three
 * fields it binds.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class UpdatePwdActivity extends BaseActivity {

    private EditText etNewPwd, etNewPwdAgin, etupdateCode;
    /**
     * Read from the launching extras under KEY_UPDATEPWD_PHONE and sent as the account name.
     */
    private String phoneNumber;  // 手机号码
    public static final String KEY_UPDATEPWD_PHONE = ".UPDATE.PWD.PHONE";

    @Override
    protected void nextActivity() {
        String newPwd = etNewPwd.getText().toString();
        String newPwdAgin = etNewPwdAgin.getText().toString();
        String code = etupdateCode.getText().toString();
        // The checks short-circuit in order: the code, each password, then that both passwords
        // match; if any check fails, nothing is sent.
        if (ValidateCheck.validateVcode(code)
                && ValidateCheck.validatePassword(newPwd)
                && ValidateCheck.validatePassword(newPwdAgin)
                && ValidateCheck.validateConfrimPassword(newPwd, newPwdAgin)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("name", phoneNumber);
            map.put("zcm", code);
            map.put("password", newPwd);
            map.put("re_password", newPwdAgin);

            OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=rePassword", map,
                    new OkHttpClientManager.ResultCallback<Code>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtils.showToastShort("网络连接异常...");
                        }

                        @Override
                        public void onResponse(Code response) {
                            // This int shadows the code string of the enclosing method, and
                            // getCode must hold a numeric string for parseInt.
                            int code = Integer.parseInt(response.getCode());
                            // Code 0 shows the success toast and closes the screen; 1 and 8 show a
                            // failure or wrong-code toast; any other code shows nothing and keeps
                            // the screen open.
                            if (code == 0) {
                                ToastUtils.showToastShort(R.string.update_pwd_success);
                                finish();
                            } else {

                                if (code == 1) {
                                    ToastUtils.showToastShort(R.string.update_pwd_failed);
                                }
                                if (code == 8) {
                                    ToastUtils.showToastShort(R.string.check_vcode_failed);
                                }
                            }
                        }

                    });
        }
    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.update_pwd);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        phoneNumber = extras.getString(KEY_UPDATEPWD_PHONE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_update_pwd;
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
        etNewPwd = (EditText) findViewById(R.id.etNewPwd);
        etNewPwdAgin = (EditText) findViewById(R.id.etNewPwdAgin);
        etupdateCode = (EditText) findViewById(R.id.etupdateCode);
        // Labels the right title button with the commit text.
        setTvRight(R.string.commit);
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

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
