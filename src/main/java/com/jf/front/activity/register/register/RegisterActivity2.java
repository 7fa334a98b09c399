/*
 * Second registration step: shows which phone the code went to, runs a 120-second countdown that
 * blocks resending, and checks the entered code with the server before moving to
 * RegisterActivity3. The phone arrives in the extras under RegisterActivity1.KEY_PHONE and is
 * reused for both the resend request and the check request. MyCountDownTimer drives the resend
 * button through this activity's onTick and onFinish, and the button becomes clickable again only
 * in onFinish. nextActivity checks the code locally with ValidateCheck.validateVcode; only then
 * does goRegister post the phone and code, and reply code 0 advances while anything else shows a
 * failure toast.
 */
package com.jf.front.activity.register.register;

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
import com.jf.front.activity.register.RegisterActivity3;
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

/**
 * 注册第二个页面，输入手机验证码
 */
public class RegisterActivity2 extends BaseActivity implements MyCountDownTimer.OnCountDownListener{
    private EditText mEtCheckCode;
    private Button mBtnSendCheckCodeAgin;
    private TextView mTv_hnit_sendPhone;
    private TextView tvregister_phone;
    private TextView tvregister_nocode;
    private LinearLayout layout_nocode;

    private MaterialDialog telDialog;

    /**
     * Created on the first countDown call and reused afterwards, so each resend calls start on the
     * same instance.
     */
    private MyCountDownTimer myCountDownTimer;
    private long UnitTime = 1000;//count_down间隔(ms)
    /**
     * 1000 ms × 120 = 120000 ms in total, ticking every 1000 ms.
     */
    private long TotalTime = UnitTime * 120;//count_down总时间 120s
    /**
     * Set from the extras and not reassigned anywhere else here; shown in the hint and sent as
     * name in both requests.
     */
    private String phone;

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
        // Reads the number RegisterActivity1 stored under its KEY_PHONE. initViewsAndEvents prints
        // phone in the hint, so it relies on this having run first.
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
        // Views must be bound before countDown, which touches the resend button.
        bindViews();
        String hnitHeader = getResources().getString(R.string.hnit_sendCode_header);
        mTv_hnit_sendPhone.setText(hnitHeader + phone);
        // RegisterActivity1 has already requested the first code, so this only starts the wait and
        // sends no request.
        countDown();
    }

    private void countDown(){
        /*定义button的倒计时*/

            /*构造CountDownTimer对象*/
        if (myCountDownTimer == null) {
            myCountDownTimer = new MyCountDownTimer(TotalTime, UnitTime, this);
        }
        myCountDownTimer.start();
        // Clicks are blocked here and unblocked only in onFinish, so no further resend can be
        // tapped until the full wait has passed.
        mBtnSendCheckCodeAgin.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myCountDownTimer.cancel();
    }

    private void bindViews(){
        tvregister_phone = (TextView) findViewById(R.id.tvregister_phone);
        tvregister_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number dialed is whatever text this view shows, not the phone being
                // registered.
                showTelDialog(tvregister_phone.getText().toString());
            }
        });
        layout_nocode = (LinearLayout)findViewById(R.id.layout_nocode);
        tvregister_nocode = (TextView)findViewById(R.id.tvregister_nocode);
        tvregister_nocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reveals the help section; nothing shown here hides it again.
                layout_nocode.setVisibility(View.VISIBLE);
            }
        });
        mTv_hnit_sendPhone = (TextView) this.findViewById(R.id.tv_hnit_sendPhone);
        mEtCheckCode = (EditText) this.findViewById(R.id.etCheckCode);
        mBtnSendCheckCodeAgin = (Button) this.findViewById(R.id.btnSendCheckCodeAgin);
        mBtnSendCheckCodeAgin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the request first, then restarts the countdown, which disables the button
                // right away.
                sendCheckCode();
                countDown();
            }
        });

    }

    private void showTelDialog(final String phoneNumber){
        // A new dialog is built on each tap and kept in the field so both button listeners can
        // dismiss it.
        telDialog = new MaterialDialog(this);
        telDialog.setTitle("是否拨打?");
        telDialog.setMessage(phoneNumber);
        telDialog.setCanceledOnTouchOutside(true);
        telDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it.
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

    private void sendCheckCode() {

        String url = com.jf.front.base.AppUrl.URL_SEND_REGISTERCODE;
        Map<String,String> params = new HashMap<>();
        // Uses the stored phone rather than an input field, so a resend always targets the number
        // from step one.
        params.put("name",phone);
        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                int code = Integer.parseInt(response.getCode());
                // There is no branch for code 0, so a successful resend shows nothing and the user
                // keeps waiting for the code.
                if(code==1){
                    ToastUtils.showToastShort(R.string.send_checkcode_failed);
                }else if(code==2){
                    ToastUtils.showToastShort(R.string.send_checkcode_faileagin);
                    // For code 2, this screen closes after its toast; RegisterActivity1 goes to
                    // LoginActivity for the same code.
                    finish();
                }
                else if(code==5){
                    ToastUtils.showToastShort(R.string.chk_username_is_telno);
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
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void nextActivity() {
        if (ValidateCheck.validateVcode(mEtCheckCode.getText().toString())){
            goRegister();
        }
    }

    private void goRegister(){
        String url = com.jf.front.base.AppUrl.URL_CHECK_VCODE;
        Map<String,String> params = new HashMap<>();
        params.put("name",phone);
        // The typed code is sent under the parameter zcm, together with the phone as name.
        params.put("zcm",mEtCheckCode.getText().toString());
        OkHttpClientManager.postAsyn(url, params, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                // For example, a reply code of "0" carries phone on to RegisterActivity3 under the
                // same KEY_PHONE, while "1" or any other value only shows check_vcode_failed.
                int code = Integer.parseInt(response.getCode());
                if(code==0) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString(RegisterActivity1.KEY_PHONE, phone);
                    readyGoThenKill(RegisterActivity3.class, mBundle);
                }else{
                    ToastUtils.showToastShort(R.string.check_vcode_failed);
                }
            }
        });

    }

    /*计时完毕时触发*/
    @Override
    public void onFinish() {
        // Once the countdown ends, this resets the button label and allows a new resend.
        mBtnSendCheckCodeAgin.setText("重新发送");
        mBtnSendCheckCodeAgin.setClickable(true);
    }

    /*计时过程显示*/
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 119500 ms left shows as 重发(119).
        mBtnSendCheckCodeAgin.setText("重发(" + millisUntilFinished / 1000 + ")");
    }

}
