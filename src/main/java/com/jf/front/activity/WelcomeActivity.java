/*
 * Splash screen that either shows login and register buttons or signs the user in automatically.
 * onCreate reads a stored login token, starts the splash presenter and requests a location, whose
 * result is copied into MyApplication's coordinate fields. When navigateToHomePage runs, an empty
 * token reveals the buttons. Otherwise a chain of async steps runs: autoLogin posts the token and
 * coordinates, getUserFriendList loads friend groups, and doLoginEase waits on a background thread
 * before opening HomeActivity. Network errors re-show the buttons, while a rejected token or a
 * chat session that is not logged in goes to LoginActivity.
 */
package com.jf.front.activity;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.register.RegisterActivity1;
import com.jf.front.bean.response.Community;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.bean.response.UserResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppManager;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.presenter.Presenter;
import com.jf.front.mylibrary.presenter.impl.SplashPresenterImpl;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.view.SplashView;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.widget.MyLocationTool;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 启动动画
 */
public class WelcomeActivity extends FragmentActivity implements View.OnClickListener, SplashView, MyLocationTool.LocationResults {

    /**
     * Filled by ButterKnife.inject in onCreate; the injector's reset sets it back to null.
     */
    @InjectView(R.id.ivSplash)
    ImageView ivSplash;

    @InjectView(R.id.mSplashLayout)
    LinearLayout mSplashLayout;
    /**
     * Found by hand in onCreate rather than injected; the network error callbacks make them
     * visible again.
     */
    private Button btnToLogin,btnToRegister;


    private Presenter mSplashPresenter = null;
    private Context context = this;
    /**
     * Minimum time in milliseconds that doLoginEase keeps the splash up, counted from when it
     * starts loading chat data.
     */
    private static final int sleepTime = 2000;
    private int endResId;
    private String jwd;
    private String jwds;
    private MyLocationTool locationTool;
    private MyApplication application;
    /**
     * Stored login token read in onCreate; navigateToHomePage uses it to choose between showing
     * the buttons and logging in automatically.
     */
    private String token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        ButterKnife.inject(this);
        // Registers with the app-wide activity manager; onDestroy removes it, keeping the two
        // calls paired.
        BaseAppManager.getInstance().addActivity(this);
        btnToRegister=(Button)findViewById(R.id.btnToRegister);
        btnToRegister.setOnClickListener(this);
        btnToLogin=(Button)findViewById(R.id.btnToLogin);
        btnToLogin.setOnClickListener(this);
        token = PreferenceUtil.readString("com.jf.front.user.logintoken");
        mSplashPresenter = new SplashPresenterImpl(this, this);
        mSplashPresenter.initialized();

        // The LayoutTransition animates children of the splash layout appearing and disappearing,
        // for example when the error callbacks make the buttons visible.
        mTransition = new LayoutTransition();
        mSplashLayout.setLayoutTransition(mTransition);
        showActionAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        application = MyApplication.getInstance();
        locationTool = new MyLocationTool(context);
        locationTool.setOption(1000, true, false);
        locationTool.setLocationResults(this);
        // The location arrives later through Locationresults and nothing here waits for it, so
        // autoLogin sends whatever MyApplication.jd and wd hold when it runs.
        locationTool.LocationNoDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Push SDK lifecycle call, paired with the one in onPause.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // The dialog opened here is closed by either error callback, by the rejected-token branch,
        // and by both branches of doLoginEase.
        HttpDialogUtil.showDialog(WelcomeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("map_x", MyApplication.jd);
        params.put("map_y", MyApplication.wd);
        OkHttpClientManager.postAsyn("https://app.example/?g=newgenqar&m=indexsouye&a=autolog", params, new OkHttpClientManager.ResultCallback<UserResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                mSplashLayout.setVisibility(View.VISIBLE);
                WelcomeActivity.this.btnToRegister.setVisibility(View.VISIBLE);
                WelcomeActivity.this.btnToLogin.setVisibility(View.VISIBLE);
                HttpDialogUtil.dismissDialog();
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(UserResponse response) {
                if (response != null) {
                    // Code 0 means the token was accepted; any other number sends the user to log
                    // in again, and a code that is not a number makes parseInt throw.
                    if (Integer.parseInt(response.getCode()) == 0) {
                        PreferenceUtil.write("com.jf.front.user.loginuid", response.getUid());
                        MyApplication.setUserPhoto("http://app.example/" + response.getUser_pic_url());
                        MyApplication.setUserResponse(response);
                        // doLoginEase is reached only through this call's success callback; push
                        // registration on the next line does not gate it.
                        getUserFriendList(response.getUid(),response.getHas_null());
                        initJpush(response);
                    } else {
                        ToastUtils.showToastShort("token 已失效，请重新登录");
                        HttpDialogUtil.dismissDialog();
                        readyGoThenKill(LoginActivity.class);
                    }

                }
            }
        });
    }

    private void initJpush(UserResponse data) {
        // A set, so communities sharing a group id yield a single tag.
        Set<String> groupIds = new HashSet<String>();
        List<Community> communities = data.getGrouplist();
        Iterator<Community> iterator = communities.iterator();
        while (iterator.hasNext()) {
            Community community = iterator.next();
            groupIds.add(community.getGroupid());
        }
        // The user id becomes the push alias and the group ids become the tags; both result
        // callbacks ignore the outcome.
        JPushInterface.setAlias(getApplicationContext(), data.getUid(), new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

            }
        });
        JPushInterface.setTags(getApplicationContext(), groupIds, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {

            }
        });
    }


    /**
     * 获取分组列表
     */
    private void getUserFriendList(String uid, final String has_null) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=indexfenzu&a=fenzhusuoyouxinxi", params, new OkHttpClientManager.ResultCallback<List<FriendGroupResponse>>() {
            @Override
            public void onError(Request request, Exception e) {
                mSplashLayout.setVisibility(View.VISIBLE);
                btnToRegister.setVisibility(View.VISIBLE);
                btnToLogin.setVisibility(View.VISIBLE);
                HttpDialogUtil.dismissDialog();
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(List<FriendGroupResponse> response) {
                // The groups are stored in MyApplication before the chat step starts, and has_null
                // is carried through to HomeActivity's intent extra.
                MyApplication.setGroupResponseList(response);
                doLoginEase(has_null);
            }
        });
    }

    private void doLoginEase(final String has_null) {
        // Runs on a new thread because loading all groups and conversations, plus the sleep below,
        // would block the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DemoHelper.getInstance().isLoggedIn()) {
                    // ** 免登陆情况 加载所有本地群和回话
                    //手动加载所有群组到内存
                    long start = System.currentTimeMillis();
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                    long costTime = System.currentTimeMillis() - start;
                    //等待sleeptime时长
                    if (sleepTime - costTime > 0) {
                        try {
                            Thread.sleep(sleepTime - costTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    HttpDialogUtil.dismissDialog();
                    Intent intent = new Intent(WelcomeActivity.this, HomeActivity.class);
                    intent.putExtra("has_null", has_null);
                    startActivity(intent);
                    // finish drops the splash from the back stack, so Back from home does not
                    // return here.
                    finish();
                } else {
                    // 环信未登录：重新登录
                    HttpDialogUtil.dismissDialog();
                    // No stored chat session, so the user must log in again even though the server
                    // accepted the token.
                    readyGoThenKill(LoginActivity.class);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        // Each button opens its screen and closes the splash.
        switch (v.getId()) {
            case R.id.btnToRegister:
                readyGoThenKill(RegisterActivity1.class);
                break;
            case R.id.btnToLogin:
                readyGoThenKill(LoginActivity.class);
                break;
        }
    }

    private void readyGoThenKill(Class<?> clazz) {
        // Starting the target and then finishing means Back from the new screen does not come back
        // to the splash.
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }

    @Override
    public void animateBackgroundImage(Animation a) {
        ivSplash.startAnimation(a);
    }

    @Override
    public void initializeViews(String versionName, String copyright, int backgroundResId, int endResId) {
        // Sets the splash image from the resource id the caller passes.
        ivSplash.setImageResource(backgroundResId);
        this.endResId = endResId;
    }

    @Override
    public void initializeUmengConfig() {
        return;
    }

    //页面切换动画
    private LayoutTransition mTransition;
    private Animation showActionAnimation;

    @Override
    public void navigateToHomePage() {
        // An empty token, by CommonUtils.isEmpty, shows the buttons with the push-up animation
        // loaded in onCreate; otherwise the layout stays hidden while autoLogin runs.
        if (CommonUtils.isEmpty(token)) {
            mSplashLayout.setVisibility(View.VISIBLE);
            mSplashLayout.startAnimation(showActionAnimation);
        } else {
            mSplashLayout.setVisibility(View.GONE);
            //自动登录
            autoLogin();
        }

    }

    /**
     * 经纬度
     */
    @Override
    public void Locationresults() {
        // Latitude and longitude become strings by concatenation, so 30.25 becomes "30.25"; they
        // go into the static fields that autoLogin sends, latitude as map_y and longitude as
        // map_x.
        String wd = "" + application.getLatitude();
        String jd = "" + application.getLongitude();
        Trace.i("weizhi", "位置" + "    " + wd + "~~~" + jd);
        MyApplication.wd = wd;
        MyApplication.jd = jd;
        Trace.i("info", "经度----------" + jd + " , " + "纬度--------" + wd);
    }

}
