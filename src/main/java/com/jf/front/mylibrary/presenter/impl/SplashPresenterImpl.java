package com.jf.front.mylibrary.presenter.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.jf.front.R;
import com.jf.front.mylibrary.presenter.Presenter;
import com.jf.front.mylibrary.view.SplashView;

/**
 * 启动页：显示背景图并播放动画，动画结束后进入首页
 */
public class SplashPresenterImpl implements Presenter {

    /**
     * This value is in milliseconds and sets both the fade length and the navigation delay, so
     * navigation happens as the fade ends.
     */
    private static final long ANIMATION_DURATION = 1500;

    private final Context mContext;
    private final SplashView mSplashView;

    public SplashPresenterImpl(Context context, SplashView view) {
        mContext = context;
        mSplashView = view;
    }

    @Override
    public void initialized() {
        mSplashView.initializeUmengConfig();

        String versionName = "";
        try {
            // A flags value of 0 requests only the basic package info, which includes versionName.
            versionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 取不到版本号时留空
        }
        String copyright = "Copyright © " + mContext.getString(R.string.app_name);
        // The same drawable is passed as both the background and the end image.
        mSplashView.initializeViews(versionName, copyright, R.drawable.mylibrary_splash, R.drawable.mylibrary_splash);

        Animation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(ANIMATION_DURATION);
        // Fill-after keeps the view at full opacity once the animation ends, instead of snapping
        // back to 30%.
        animation.setFillAfter(true);
        mSplashView.animateBackgroundImage(animation);

        // 动画播放完毕后进入首页
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mSplashView.navigateToHomePage();
            }
        }, ANIMATION_DURATION);
    }
}
