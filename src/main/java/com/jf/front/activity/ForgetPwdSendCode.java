/*
 * Reuses the phone-entry screen of RegisterActivity1 for password recovery, replacing its title
 * and its code-sending step. sendCheckCode posts the typed number to the reset-message endpoint
 * and routes on the reply code. Code 0 opens UpdatePwdActivity with the number under
 * ".UPDATE.PWD.PHONE" and closes this screen, 1 reports a send failure, and 2 reports an
 * unregistered number and closes.
 */
package com.jf.front.activity;

import android.os.Bundle;

import com.jf.front.R;
import com.jf.front.activity.register.RegisterActivity1;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdSendCode extends RegisterActivity1 {

    @Override
    protected String setMyTitle() {
        return getString(R.string.input_phone);
    }

    @Override
    public void sendCheckCode() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", etPhone.getText().toString());
        OkHttpClientManager.postAsyn("https://api.example/?g=newgenqar&m=indexsouye&a=reset_msg", paramsMap, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(Code response) {
                // Codes other than 0, 1 and 2 match no branch and give the user no feedback; a
                // non-numeric code makes parseInt throw.
                int result = Integer.parseInt(response.getCode());
                if (result == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString(".UPDATE.PWD.PHONE", etPhone.getText().toString());
                    readyGoThenKill(UpdatePwdActivity.class, bundle);
                } else if (result == 1) {
                    ToastUtils.showToastShort(R.string.send_checkcode_failed);
                } else if (result == 2) {
                    ToastUtils.showToastShort(R.string.send_noregister);
                    finish();
                }
            }
        });
    }
}
