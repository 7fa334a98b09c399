/*
 * Binds SearchActivity's @InjectView fields when ButterKnife.inject(this) runs in its onCreate.
 * inject() resolves each id in source through the finder, casts the view to the field's type and
 * stores it on the target, and reset() nulls the same seven fields. The fields are therefore
 * usable only after that inject call.
 */
package com.jf.front.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.R;

public class SearchActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final SearchActivity target, Object source) {
        // findRequiredView fails with the quoted description if the id is absent. searchTypeLayout
        // and tvSearchCancel also get a listener that forwards each tap to target.onClick,
        // matching the ids in its @OnClick.
        View view = finder.findRequiredView(source, R.id.searchTypeLayout, "field 'searchTypeLayout' and method 'onClick'");
        target.searchTypeLayout = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.etSearch = (EditText) finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.tvSearchCancel, "field 'tvSearchCancel' and method 'onClick'");
        target.tvSearchCancel = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutSearch = (RelativeLayout) finder.findRequiredView(source, R.id.layoutSearch, "field 'layoutSearch'");
        view = finder.findRequiredView(source, R.id.rv_recyclerview_data, "field 'rvRecyclerviewData'");
        target.rvRecyclerviewData = (RecyclerView) view;
        view = finder.findRequiredView(source, R.id.rl_recyclerview_refresh, "field 'mRefreshLayout'");
        target.mRefreshLayout = (BGARefreshLayout) view;
        view = finder.findRequiredView(source, R.id.tvSearchType, "field 'tvSearchType'");
        target.tvSearchType = (TextView) view;
    }

    /**
     * Drops every view reference that inject() set, so the target no longer holds its views.
     */
    public static void reset(SearchActivity target) {
        target.searchTypeLayout = null;
        target.etSearch = null;
        target.tvSearchCancel = null;
        target.layoutSearch = null;
        target.rvRecyclerviewData = null;
        target.mRefreshLayout = null;
        target.tvSearchType = null;
    }
}
