/*
 * Binds WelcomeActivity's two view fields to views found by id in the given source, and reset sets
 * both back to null.
 */
package com.jf.front.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jf.front.R;

public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jf.front.activity.WelcomeActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and its description string names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.ivSplash, "field 'ivSplash'");
    target.ivSplash = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mSplashLayout, "field 'mSplashLayout'");
    target.mSplashLayout = (LinearLayout) view;
  }

  public static void reset(WelcomeActivity target) {
    target.ivSplash = null;
    target.mSplashLayout = null;
  }
}
