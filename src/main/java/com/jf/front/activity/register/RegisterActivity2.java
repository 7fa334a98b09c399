/*
 * Second registration step: the user enters the code texted to the phone number received from
 * RegisterActivity1, and the server checks it. A match moves on to RegisterActivity3 with the same
 * number and closes this screen; any other result shows an error. A 120-second countdown, begun
 * when the views are set up, keeps the resend button disabled and labelled with the remaining
 * seconds. Pressing resend requests a new code and restarts the countdown. Tapping the phone text
 * opens a confirmation dialog that places a call.
 */
package com.jf.front.activity.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.MyCountDownTimer;
import com.jf.front.util.ToastUtils;
import com.jf.front.util.ValidateCheck;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

public class RegisterActivity2 extends BaseActivity implements MyCountDownTimer.OnCountDownListener {
    private EditText mEtCheckCode;
    private Button mBtnSendCheckCodeAgin;
    private TextView mTv_hnit_sendPhone;

    private TextView tvregister_phone,tvregister_nocode;

    private String phone;
    private LinearLayout layout_nocode;

    /**
     * Countdown tick length in milliseconds; TotalTime is 120 ticks, i.e. 120000 ms or two
     * minutes.
     */
    private long UnitTime = 1000;
    private long TotalTime = 120 * UnitTime;

    private MyCountDownTimer myCountDownTimer;

    private MaterialDialog telDialog;

    @Override
    protected void nextActivity() {
        // The server check runs only if ValidateCheck accepts the entered code.
        if (ValidateCheck.validateVcode(mEtCheckCode.getText().toString())){
            goRegister();
        }
    }

    /**
     * 短信验证 注册
     */
    private void goRegister(){
        Map<String,String> map = new HashMap<>();
        map.put("name",phone);
        // The entered code is sent as "zcm", next to the phone number sent as "name".
        map.put("zcm",mEtCheckCode.getText().toString());
        OkHttpClientManager.postAsyn( "https://api.example/?g=newgenqar&m=indexsouye&a=shoujiyz" , map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                // Only 0 counts as success; every other number, including unknown ones, shows the
                // same failure message.
                int code = Integer.parseInt(response.getCode());
                if (0 == code){//验证成功
                    Bundle bundle  = new Bundle();
                    bundle.putString(RegisterActivity1.KEY_PHONE, phone);
                    readyGoThenKill(RegisterActivity3.class , bundle);
                }else{
                    ToastUtils.showToastShort(R.string.check_vcode_failed);
                }
            }
        });
    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.input_checkcode);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The phone number must be in the extras under RegisterActivity1.KEY_PHONE; if it is
        // absent, phone is null and the hint reads "null" after its header.
        phone = extras.getString(RegisterActivity1.KEY_PHONE);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register2;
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
        bindViews();
        String hnitHeader = getResources().getString(R.string.hnit_sendCode_header);
        mTv_hnit_sendPhone.setText(hnitHeader + phone);
        countDown();
    }

    private void countDown(){
        // Created once and then reused, so repeated resends drive the same timer instance.
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(TotalTime, UnitTime, this);
        }
        myCountDownTimer.start();
        // The button stays unclickable until onFinish re-enables it.
        mBtnSendCheckCodeAgin.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks from reaching this screen's button after it is destroyed; this
        // relies on initViewsAndEvents having created the timer.
        myCountDownTimer.cancel();
    }

    private void bindViews(){
        tvregister_phone = (TextView) findViewById(R.id.tvregister_phone);
        tvregister_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number to call is whatever text the phone view currently shows.
                showTelDialog(tvregister_phone.getText().toString());
            }
        });

        layout_nocode = (LinearLayout) findViewById(R.id.layout_nocode);
        tvregister_nocode = (TextView) findViewById(R.id.tvregister_nocode);
        tvregister_nocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_nocode.setVisibility(View.VISIBLE);
            }
        });
        mTv_hnit_sendPhone = (TextView)findViewById(R.id.tv_hnit_sendPhone);
        mEtCheckCode = (EditText)findViewById(R.id.etCheckCode);
        mBtnSendCheckCodeAgin = (Button)findViewById(R.id.btnSendCheckCodeAgin);
        mBtnSendCheckCodeAgin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown restarts right away, whether or not the resend request later
                // succeeds.
                sendCheckCode();
                countDown();
            }
        });
    }

    private void showTelDialog(final String phoneNumber){
        // A new dialog is built on every tap and replaces the field, so the button handlers
        // dismiss the dialog stored there.
        telDialog = new MaterialDialog(this);
        telDialog.setTitle("是否拨打?");
        telDialog.setMessage(phoneNumber);
        telDialog.setCanceledOnTouchOutside(true);
        telDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call without a dialer confirmation and needs the
                // CALL_PHONE permission; this dialog serves as the user's confirmation.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
                telDialog.dismiss();
            }
        });
        telDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                telDialog.dismiss();
            }
        });
        telDialog.show();
    }

    /**
     * 发送手机验证码
     */
    private void sendCheckCode(){
        Map<String,String> map = new HashMap<>();
        map.put("name",phone);
        OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=register_msg", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                int code = Integer.parseInt(response.getCode());
                // Success (0) has no branch here because the countdown has already restarted. Code
                // 2 closes this screen rather than opening the login screen as in step one, and
                // other codes are ignored.
                if (1 == code){
                    ToastUtils.showToastShort(R.string.send_checkcode_failed);
                }else if (2 == code){
                    ToastUtils.showToastShort(R.string.send_checkcode_faileagin);
                    finish();
                }else if (5 == code){
                    ToastUtils.showToastShort(R.string.chk_username_is_telno);
                }
            }
        });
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

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division floors to whole seconds, e.g. 65400 ms left shows "重发(65)".
        mBtnSendCheckCodeAgin.setText("重发(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        // Re-enables resending once the countdown completes.
        mBtnSendCheckCodeAgin.setText("重新发送");
        mBtnSendCheckCodeAgin.setClickable(true);
    }
}
