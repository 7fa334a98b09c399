/*
 * Application class that starts shared services and holds app-wide state in static fields.
 * onCreate sets the static instance first, then prepares the bitmap cache, the chat helper and
 * push. It registers a Glide loader that rewrites each image URL through
 * OkHttpClientManager.serverUrl and installs the alert listener, which reads its settings from
 * preferences. The static user, profile and group fields are plain holders: each getter returns
 * what the matching setter last stored, or null until then, except the group list, which starts
 * empty.
 */
package com.jf.front;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.ChatApplication;
import com.easemob.easeui.onSharkingListener;
import com.jf.front.activity.MessageRemindActivity.Extra;
import com.jf.front.bean.User;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.bean.response.UserInfoResponse;
import com.jf.front.bean.response.UserResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.widget.UtilAsyncBitmap;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends ChatApplication {

    /** 经度 */
    public static String jd = "";
    /** 纬度 */
    public static String wd = "";
    /** 搜索类型 */
    public static String type = "all";
    /** 图片的 SD 卡缓存 */
    public static UtilAsyncBitmap utilAsyncBitmap;

    private static MyApplication instance;
    private static UserResponse userResponse;
    private static UserInfoResponse userInfoResponse;
    /**
     * Starts as an empty list; setGroupResponseList replaces the reference rather than copying the
     * list.
     */
    private static List<FriendGroupResponse> groupResponseList = new ArrayList<FriendGroupResponse>();
    private static User user;

    /** MyLocationTool 定位到的位置 */
    private double latitude;
    private double longitude;
    private ArrayList<String> skills;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that the static getters return this instance to code run
        // during the rest of startup.
        instance = this;
        utilAsyncBitmap = new UtilAsyncBitmap();
        utilAsyncBitmap.init(this);
        // DemoHelper needs this call before any user name is read or saved, because its
        // preferences come from the context stored here.
        DemoHelper.getInstance().init(this);
        JPushInterface.init(this);
        // Glide 的图片同网络请求一样发往 app.server 所设的服务器
        Glide.get(this).register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl url, int width, int height) {
                        return new HttpUrlFetcher(new GlideUrl(OkHttpClientManager.serverUrl(url.toStringUrl())));
                    }
                };
            }

            // Nothing to release, because the loader holds no resources.
            @Override
            public void teardown() {
            }
        });
        // 消息提醒按 MessageRemindActivity 的设置震动、响铃
        setOnSharkingListener(new onSharkingListener() {
            @Override
            public boolean isSharking() {
                // The stored flags are inverted: shaking and sound stay on unless the matching
                // preference reads true.
                return !PreferenceUtil.readBoolean(Extra.remind_shake);
            }

            @Override
            public boolean isVoice() {
                return !PreferenceUtil.readBoolean(Extra.remind_voice);
            }
        });
    }

    /**
     * getContext, getApplication and getInstance all return the same instance, which is null
     * before onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    public static MyApplication getApplication() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static UserResponse getUserResponse() {
        return userResponse;
    }

    public static void setUserResponse(UserResponse response) {
        userResponse = response;
    }

    public static UserInfoResponse getUserInfoResponse() {
        return userInfoResponse;
    }

    public static void setUserInfoResponse(UserInfoResponse response) {
        userInfoResponse = response;
    }

    public static List<FriendGroupResponse> getGroupResponseList() {
        return groupResponseList;
    }

    public static void setGroupResponseList(List<FriendGroupResponse> list) {
        groupResponseList = list;
    }

    public static User getUser_2() {
        return user;
    }

    public static void setUser(User u) {
        user = u;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public ArrayList<String> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<String> skills) {
        this.skills = skills;
    }
}
