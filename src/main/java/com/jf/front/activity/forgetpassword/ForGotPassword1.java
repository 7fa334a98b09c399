/*
 * Reuses the registration phone screen as step one of password recovery. It reads a "password"
 * extra to pick the title, binds only the phone field, and posts the phone as "name" to the
 * reset_msg endpoint. Code 0 forwards the phone to ForGotPassword2 under "register.input.Phone"
 * and closes this screen. Code 1 shows a send-failure toast, and code 2 reports the number as
 * unregistered and finishes.
 */
package com.jf.front.activity.forgetpassword;

import android.os.Bundle;
import android.widget.EditText;

import com.jf.front.R;
import com.jf.front.activity.register.RegisterActivity1;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/** 忘记密码  页面1--发送验证码 */
public class ForGotPassword1 extends RegisterActivity1 {

    private String purpose;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The "password" extra is needed: setMyTitle calls equals on it. It is read before super
        // so the field is set whatever the parent does with the bundle.
        purpose = extras.getString("password");
        super.getBundleExtras(extras);
    }

    @Override
    protected void initViewsAndEvents() {
        this.etPhone = (EditText) findViewById(R.id.etPhone);

    }

    @Override
    protected String setMyTitle() {
        // Only the exact value "revise" gives the change-password title; any other value gives the
        // recovery title.
        return purpose.equals("revise") ? "修改密码" : "找回密码";
    }

    @Override
    public void sendCheckCode() {
        Map<String, String> params = new HashMap<>();
        params.put("name", etPhone.getText().toString());
        OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=reset_msg",params,new OkHttpClientManager.ResultCallback<Code>(){

            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                // Integer.parseInt throws NumberFormatException on a non-numeric code. Codes other
                // than 0, 1 and 2 leave the screen unchanged.
                int responsecode = Integer.parseInt(response.getCode());
                if(responsecode == 0){
                    Bundle bundle = new Bundle();
                    // This key must match the one ForGotPassword2.getBundleExtras reads.
                    bundle.putString("register.input.Phone",etPhone.getText().toString());
                    readyGoThenKill(ForGotPassword2.class,bundle);
                }else if(responsecode == 1){
                    ToastUtils.showToastShort(R.string.send_checkcode_failed);
                }else if(responsecode == 2){
                    ToastUtils.showToastShort(R.string.send_checkcode_noRegister);
                    finish();
                }
            }
        });

    }

}
