/*
 * Shows a paged, pull-to-refresh list of Friend entries in a vertical RecyclerView. onCreate wires
 * the refresh layout, adapter and layout manager, then starts a refresh. The layout then calls the
 * delegate methods, and both of them go through getData. getData posts the uid and currentPage,
 * and when the response arrives it appends the entries to the adapter and moves the paging state
 * forward. currentPage and isLoadMore are shared between these callbacks: a refresh resets them,
 * and a response either advances or stops them.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.R;
import com.jf.front.activity.adapter.SecondAdapter;
import com.jf.front.bean.Friend;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.utils.TLog;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Second extends FragmentActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BGAOnItemChildClickListener, BGAOnItemChildLongClickListener{
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private SecondAdapter secondAdapter;
    /**
     * Page to request next. It advances only after a non-empty response, so a failed request asks
     * for the same page again.
     */
    private int currentPage = 1;
    /**
     * Turns false once a page comes back empty, and only a refresh sets it back to true.
     */
    private boolean isLoadMore = true;   //默认能加载更多

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.second);

        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);

        mRefreshLayout.setDelegate(this);

        secondAdapter = new SecondAdapter(mDataRv);

        mDataRv.addItemDecoration(new Divider(this));

        secondAdapter.setOnItemChildClickListener(this);
        secondAdapter.setOnItemChildLongClickListener(this);

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(secondAdapter);

        // Runs the delegate's refresh callback, which empties the adapter and loads page 1. It
        // comes last so that the adapter and layout manager are already attached.
        mRefreshLayout.beginRefreshing();
    }

    public void getData(){
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", "2131");
        map.put("page", currentPage +"");
        OkHttpClientManager.postAsyn("http://y.backend.example/?g=newgenqar&m=indexsouye&a=indexshouye", map,
                new OkHttpClientManager.ResultCallback<List<Friend>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Both indicators are ended because this one request serves both refresh
                        // and load-more. On error the page number is left unchanged, so the next
                        // attempt retries it.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.showToastShort("网络连接异常...");
                    }
                    @Override
                    public void onResponse(List<Friend> response) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        //如果当前的response.size()大于0;currentPage++
                        if (response.size()>0) {
                            currentPage++;
                        } else {
                            // An empty page blocks further load-more requests until the next
                            // refresh sets the flag back to true.
                            isLoadMore = false;
                        }
                        TLog.i("info","返回的数据条目---"+response.size());
                        // Appends even after a refresh, which works because the refresh callback
                        // first replaces the adapter's data with an empty list.
                        secondAdapter.addMoreDatas(response);
                    }


                });
    }

    /**
     * 下拉刷新回调
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {

        // Example: after three non-empty pages currentPage is 4. Refreshing sets it back to 1,
        // re-enables load-more and empties the list before page 1 is requested again.
        currentPage = 1;
        isLoadMore = true;
        secondAdapter.setDatas(new ArrayList<Friend>());
        getData();
    }

    /**
     * 上拉加载回调
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // The return value is isLoadMore, so once an empty page has been seen, no request is made
        // and false goes back to the layout.
        if (isLoadMore) {
            getData();
        }
        return isLoadMore ? true : false;
    }

    /**
     * item子控件单击事件回调
     */
    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

    }

    /**
     * item子控件长按事件回调
     */
    @Override
    public boolean onItemChildLongClick(ViewGroup parent, View childView, int position) {
        return false;
    }
}
