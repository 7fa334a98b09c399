/*
 * Second step of password reset: it takes the phone from the previous screen, shows it, and starts
 * a two-minute resend cooldown. On submit it checks both passwords and the code, then posts them
 * to rePassword. On success it logs out through DemoHelper, replaces the application user, clears
 * the activity stack and the stored login uid and token, and opens LoginActivity. The resend
 * button posts reset_msg again and restarts the countdown. The timer callbacks drive the button's
 * label and clickability.
 */
package com.jf.front.activity.forgetpassword;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHelper;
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
import com.jf.front.util.MyCountDownTimer;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ForGotPassword2 extends BaseActivity implements MyCountDownTimer.OnCountDownListener{
    /**
     * One countdown tick, in milliseconds.
     */
    private long UnitTime = 1000L;
    /**
     * 60 * 2 * 1000 = 120000 ms, so resending is blocked for two minutes.
     */
    private long TotalTime = 60 * 2 * UnitTime;
    private MyCountDownTimer myCountDownTimer;
    /**
     * Filled from the "register.input.Phone" extra and sent as "name" in both the reset and the
     * resend requests.
     */
    private String phone;

    /**
     * 显示发送号码
     */
    private TextView mTv_hnit_sendPhone;
    /**
     * 验证码
     */
    private EditText mEtCheckCode;
    /**
     * 重新发送验证码
     */
    private Button mBtnSendCheckCodeAgin;
    /**
     * 首次输入的密码
     */
    private EditText mEtFirstInputPwd;
    /**
     * 再次输入的密码
     */
    private EditText mEtFAginInputPwd;

    /**
     * Submit path: the length rule runs first, then the ValidateCheck rules, and the request is
     * posted only if both pass.
     */
    @Override
    protected void nextActivity() {
        //提交
        String verificationCode = mEtCheckCode.getText().toString();
        String password1 = mEtFirstInputPwd.getText().toString();
        String password2 = mEtFAginInputPwd.getText().toString();
        //密码规则
        if (!(password1.length()>= 5 && password1.length()<=12 &&
                password2.length()>= 5 && password2.length()<=12) ){
            ToastUtils.showToastShort("新密码不能小于5位大于12位！");
        }else {
            // Needs both a valid code and matching passwords as judged by ValidateCheck; otherwise
            // nothing is posted.
            if (ValidateCheck.validateVcode(verificationCode) && ValidateCheck.validateConfrimPassword(password1, password2)) {
                // 重置密码  提交验证码 手机号 新密码1 新密码2
                Map<String, String> params = new HashMap<>();
                params.put("name", phone);
                // The verification code goes under "zcm", and the two passwords go as "password"
                // and "re_password".
                params.put("zcm", verificationCode);
                params.put("password", password1);
                params.put("re_password", password2);
                OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=rePassword", params, new OkHttpClientManager.ResultCallback<Code>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showToastShort("网络连接异常...");
                    }

                    @Override
                    public void onResponse(Code response) {
                        // Codes other than 0, 1, 2 and 8 show nothing.
                        int responsecode = Integer.parseInt(response.getCode());
                        if (responsecode == 0) {
                            // 重置密码成功后需要 环信操作和用户获取读取重置
                            DemoHelper.getInstance().logout(false, new EMCallBack() {
                                @Override
                                public void onSuccess() {
                                    //更新application里面的值
                                    ToastUtils.showToastShort(R.string.success);

                                    // Replaces the application's user with one whose name is the
                                    // phone and whose other fields stay unset.
                                    User user = new User();
                                    user.setName(phone);
                                    MyApplication.setUser(user);
                                    //回退到最底层
                                    BaseAppManager.getInstance().clearToTop();
                                    //清空存储用户资料
                                    PreferenceUtil.write("com.jf.front.user.loginuid","");
                                    PreferenceUtil.write("com.jf.front.user.logintoken","");
                                    //跳转到登陆页面
                                    readyGoThenKill(LoginActivity.class);
                                }

                                @Override
                                public void onProgress(int progress, String status) {

                                }

                                @Override
                                public void onError(int code, String message) {

                                }
                            });



                        } else if (responsecode == 1) {
                            ToastUtils.showToastShort(R.string.failed);
                        } else if (responsecode == 2) {
                            ToastUtils.showToastShort(R.string.no_user);
                        } else if (responsecode == 8) {
                            ToastUtils.showToastShort(R.string.check_vcode_failed);
                        }
                    }
                });


            }
        }
    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.reset_password);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key must match the one ForGotPassword1 puts in the bundle.
        this.phone = extras.getString("register.input.Phone");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_reset_password;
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
        // Must run first: the hint text and the resend button are used in the next steps.
        bindViews();
        //显示发送号码
        String headerhnit = getResources().getString(R.string.hnit_sendCode_header);
        // Appends the phone to the localized header, so the user sees which number received the
        // code.
        mTv_hnit_sendPhone.setText(headerhnit+phone);
        //倒计时
        countDown();

        //设置右边title为提交
        setTvRight(R.string.submiit);
    }

    /**
     * Each call builds and starts a fresh 120-second timer and blocks the resend button until
     * onFinish makes it clickable again.
     */
    private void countDown() {
        //倒计时计时器
        myCountDownTimer = new MyCountDownTimer(TotalTime, UnitTime,this);
        myCountDownTimer.start();
        //设置为不可点击
        mBtnSendCheckCodeAgin.setClickable(false);

    }

    private void bindViews() {
        //显示发送号码
        mTv_hnit_sendPhone = (TextView) findViewById(R.id.tv_hnit_sendPhone);
        //验证码
        mEtCheckCode =  (EditText) findViewById(R.id.etCheckCode);
        //重新发送验证码
        mBtnSendCheckCodeAgin =  (Button) findViewById(R.id.btnSendCheckCodeAgin);
        // Resending both posts the request and restarts the cooldown, whatever the request's
        // outcome.
        mBtnSendCheckCodeAgin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新发送验证码
                sendCheckCode();
                //重新倒计时
                countDown();
            }
        });
        //首次输入的密码
        mEtFirstInputPwd = (EditText) findViewById(R.id.etFirstInputPwd);
        //再次输入的密码
        mEtFAginInputPwd = (EditText) findViewById(R.id.etFAginInputPwd);
    }


    /**
     * Posts to the same endpoint as step one with the stored phone. Code 0 shows nothing because
     * the user stays on this screen.
     */
    private void sendCheckCode(){
        Map<String, String> params = new HashMap<>();
        params.put("name",phone);
        OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=reset_msg",params,new OkHttpClientManager.ResultCallback<Code>(){

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                int responsecode = Integer.parseInt(response.getCode());
                if(responsecode == 1){
                    ToastUtils.showToastShort(R.string.send_checkcode_failed);
                }else if(responsecode == 2){
                    ToastUtils.showToastShort(R.string.send_checkcode_noRegister);
                    // An unregistered number closes the reset screen.
                    finish();
                }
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
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division gives whole seconds; for example, 119500 ms shows as 119.
        mBtnSendCheckCodeAgin.setText(millisUntilFinished / 1000 + "秒后重新发送");
    }

    @Override
    public void onFinish() {
        // Restores the label and re-enables the button once the 120 s have passed.
        mBtnSendCheckCodeAgin.setText("发送验证码");
        mBtnSendCheckCodeAgin.setClickable(true);
    }
}
