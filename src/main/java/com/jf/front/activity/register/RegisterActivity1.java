/*
 * First registration step: collects a phone number and asks the server to text a check code to it.
 * On success it moves to RegisterActivity2 carrying the number and closes this screen. Server
 * result codes 1, 2 and 5 each show a message, and code 2 also sends the user to LoginActivity;
 * any other code does nothing. A link opens the registration agreement page in OtherWebActivity.
 */
package com.jf.front.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.LoginActivity;
import com.jf.front.activity.OtherWebActivity;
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

public class RegisterActivity1 extends BaseActivity {
    /**
     * Bundle key for the phone number, also read by RegisterActivity2 and reused when it passes
     * the number on to RegisterActivity3.
     */
    public static final String KEY_PHONE = "register.input.Phone";

    private LinearLayout layout_password;

    private TextView tvregister_agreement;
    public EditText etPhone;

    @Override
    protected void nextActivity() {
        // No request is made unless ValidateCheck accepts the text as a phone number.
        if (ValidateCheck.validateTelNo(etPhone.getText().toString())){
            sendCheckCode();//发送验证码
        }
    }

    public void sendCheckCode(){
        Map<String ,String > map  = new HashMap<>();
        // The phone number is sent under the parameter "name".
        map .put("name",etPhone.getText().toString());
        OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=register_msg", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                // A non-numeric code string makes parseInt throw NumberFormatException inside this
                // callback.
                int code = Integer.parseInt(response.getCode());
                if (0 == code){//发送成功
                    Bundle bundle  = new Bundle();
                    // The number is read from the field again when the response arrives, so any
                    // edit made while waiting is the value passed on.
                    bundle.putString(KEY_PHONE, etPhone.getText().toString());
                    readyGoThenKill(RegisterActivity2.class , bundle);
                }else if ( 1 == code ){
                    ToastUtils.showToastShort(R.string.send_checkcode_failed);
                }else if ( 2 == code ){
                    ToastUtils.showToastShort(R.string.send_checkcode_faileagin);
                    // With code 2, the user leaves registration for the login screen after the
                    // message is shown.
                    readyGoThenKill(LoginActivity.class);
                }else if ( 5 == code ){
                    ToastUtils.showToastShort(R.string.chk_username_is_telno);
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

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register1;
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
        layout_password = (LinearLayout)findViewById(R.id.layout_password);
        // The password section is forced visible here, whatever its layout default is.
        layout_password.setVisibility(View.VISIBLE);
        etPhone = (EditText)findViewById(R.id.etPhone);
        tvregister_agreement = (TextView)findViewById(R.id.tvregister_agreement);
        // Tapping the agreement text opens the agreement page inside OtherWebActivity with a fixed
        // title.
        tvregister_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册协议
                Intent intent = new Intent(RegisterActivity1.this,OtherWebActivity.class);
                intent.putExtra("BUNDLE_KEY_URL", "http://api.example/data/agreement.html");
                intent.putExtra("BUNDLE_KEY_TITLE", "注册新帐号");
                startActivity(intent);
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
}
