package com.jf.front;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.bean.response.UserResponse;
import com.jf.front.util.PreferenceUtil;

import org.junit.rules.ExternalResource;

import java.util.List;
import java.util.Map;

import appserver.AppServer;

/**
 * Starts the app's server stand-in on a free port for each test and points the app at it
 * (system property app.server); stops it after.
 */
public class AppServerRule extends ExternalResource {
    public AppServer server;

    @Override
    protected void before() throws Throwable {
        server = new AppServer();
        System.setProperty("app.server", server.start(0));
    }

    @Override
    protected void after() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Adds a user to the server at the given longitude and latitude; returns the uid. */
    public String addUser(String phone, String password, String nickname, double lng, double lat) {
        return server.state.addUser(phone, password, nickname, lng, lat).id;
    }

    /** Adds a user and signs them in on the device as LoginActivity's success path does; returns the uid. */
    public String signIn(String phone, String password, String nickname, double lng, double lat) {
        String uid = addUser(phone, password, nickname, lng, lat);
        Gson gson = new Gson();
        UserResponse response = gson.fromJson(server.answer("indexsouye", "login",
                Map.of("name", phone, "password", password)), UserResponse.class);
        PreferenceUtil.write("com.jf.front.user.loginuid", response.getUid());
        PreferenceUtil.write("com.jf.front.user.logintoken", response.getToken());
        PreferenceUtil.write("com.jf.front.user.phone", phone);
        MyApplication.setUserResponse(response);
        MyApplication.setUserPhoto("http://api.example/" + response.getUser_pic_url());
        List<FriendGroupResponse> groups = gson.fromJson(server.answer("indexfenzu", "fenzhusuoyouxinxi",
                Map.of("uid", uid)), new TypeToken<List<FriendGroupResponse>>() {}.getType());
        MyApplication.setGroupResponseList(groups);
        return uid;
    }
}
