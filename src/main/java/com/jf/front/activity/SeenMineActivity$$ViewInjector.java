/*
 * Binds SeenMineActivity's recyclerSeen and mRefreshLayout fields to their views by id, casting
 * each found view. reset sets both fields back to null so the activity keeps no view references.
 */
package com.jf.front.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.R;

public class SeenMineActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SeenMineActivity target, Object source) {
    View view;
    // findRequiredView makes a missing id fail at injection time rather than at first use.
    view = finder.findRequiredView(source, R.id.recyclerSeen, "field 'recyclerSeen'");
    target.recyclerSeen = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'mRefreshLayout'");
    target.mRefreshLayout = (BGARefreshLayout) view;
  }

  public static void reset(SeenMineActivity target) {
    target.recyclerSeen = null;
    target.mRefreshLayout = null;
  }
}
