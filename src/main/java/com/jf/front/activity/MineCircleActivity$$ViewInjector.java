/*
 * Binds the view with id btnComment in a MineCircleActivity to that activity's onClick() through
 * ButterKnife. findRequiredView fails if that view is absent, and reset has nothing to undo.
 */
package com.jf.front.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.jf.front.R;

public class MineCircleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.jf.front.activity.MineCircleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnComment, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick();
        }
      });
  }

  public static void reset(com.jf.front.activity.MineCircleActivity target) {
  }
}
