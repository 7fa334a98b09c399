/*
 * Fetches the current user's profile with an asynchronous POST keyed by the chat user name, and
 * stores the parsed result in MyApplication for the rest of the app to read.
 */
package com.easemob.chatuidemo;

import com.jf.front.MyApplication;
import com.jf.front.bean.response.UserInfoResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前用户的资料：登录聊天服务后从服务器取回，存入 MyApplication
 */
public class UserProfileManager {

    /**
     * 异步获取当前用户的资料
     */
    public void asyncGetCurrentUserInfo() {
        Map<String, String> map = new HashMap<>();
        // The chat user name is sent as uid; it is null when no name was saved, for example after
        // logout.
        map.put("uid", DemoHelper.getInstance().getCurrentUserName());
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=me&a=get", map,
                new OkHttpClientManager.ResultCallback<UserInfoResponse>() {
                    // Failures are ignored, so MyApplication keeps whatever profile it held
                    // before.
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(UserInfoResponse response) {
                        if (response != null) {
                            MyApplication.setUserInfoResponse(response);
                        }
                    }
                });
    }
}
