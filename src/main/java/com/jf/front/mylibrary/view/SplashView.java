/*
 * Screen operations that the splash presenter calls: configuration setup, view filling, background
 * animation and navigation home.
 */
package com.jf.front.mylibrary.view;

import android.view.animation.Animation;

/**
 * 启动页
 */
public interface SplashView {

    void animateBackgroundImage(Animation animation);

    void initializeViews(String versionName, String copyright, int backgroundResId, int endResId);

    void initializeUmengConfig();

    void navigateToHomePage();
}
