/*
 * Binds the activity's two ButterKnife-injected fields, the add-friend label and icon, to their
 * views in the given source and clears them again on reset, failing fast when either view is
 * absent.
 */
package com.jf.front.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jf.front.R;

public class FriendInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, FriendInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvAddFriend, "field 'tvAddFriend'");
    target.tvAddFriend = (TextView) view;
    view = finder.findRequiredView(source, R.id.ivMakeFriend, "field 'ivMakeFriend'");
    target.ivMakeFriend = (ImageView) view;
  }

  public static void reset(FriendInfoActivity target) {
    target.tvAddFriend = null;
    target.ivMakeFriend = null;
  }
}
