/*
 * Shows friends in a vertical list with dividers, paged under a pull-to-refresh layout. The
 * refresh delegate resets paging and calls getData, and load-more calls it again while isLoadMore
 * holds. getData's reply advances currentPage and appends rows to the adapter. Its request,
 * parameters and paging rules match the grid variant; only the layout manager, divider and adapter
 * differ.
 */
package com.jf.front.activity.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.R;
import com.jf.front.activity.adapter.HomeFragmentListAdapter;
import com.jf.front.activity.base.BaseFragment;
import com.jf.front.bean.Friend;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTheListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mDataRv;
    private HomeFragmentListAdapter listAdapter;
    private List<Friend> listFriends = new ArrayList<Friend>();

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Shared by the delegate callbacks and getData's response handler; a pull-down resets both.
     */
    private int currentPage = 1;
    private boolean isLoadMore = true;

    @Override
    protected void initViewsAndEvents() {

        mRefreshLayout = (BGARefreshLayout) getView().findViewById(R.id.common_web_browser_layout);
        mDataRv = (RecyclerView) getView().findViewById(R.id.nullbusiness);
        mRefreshLayout.setDelegate(this);

        // The adapter wraps listFriends, the same list each refresh rebinds; the third argument is
        // passed as "0", as in HomeFragment.
        listAdapter = new HomeFragmentListAdapter(getActivity(),listFriends,"0");
        //设置分割线
        mDataRv.addItemDecoration(new Divider(getActivity()));

        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        //设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        //设置适配器数据
        mDataRv.setAdapter(listAdapter);
        // Starts the first load through onBGARefreshLayoutBeginRefreshing, so the delegate set
        // above must already be in place.
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Posts a fixed uid and currentPage. Only an empty reply stops paging, and any non-empty page
     * advances currentPage. addMoreDatas runs in both branches, so an empty reply adds no rows.
     * Example: replies of 20, 20 and 0 items request pages 1, 2 and 3, append 40 rows, leave
     * currentPage at 3 and turn load-more off.
     */
    public void getData(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", "2131");
        params.put("page", currentPage+"");
        OkHttpClientManager.postAsyn("http://test.example/?g=newgenqar&m=indexsouye&a=indexshouye", params,
                new OkHttpClientManager.ResultCallback<List<Friend>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Both spinners are stopped because this handler serves both refresh and
                        // load-more requests.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.showToastShort("网络连接异常...");
                    }

                    @Override
                    public void onResponse(List<Friend> response) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        //第一次加载未知数据
                        if (response.size()>0){
                            //不为空则加载第二页数据
                            currentPage++;

                        }else isLoadMore =false;
                            listAdapter.addMoreDatas(response);
                    }
                }
        );

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ease_widget_title_bar;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        currentPage = 1;
        isLoadMore = true;
        listAdapter.setDatas(listFriends);
        listAdapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        if (isLoadMore){
            getData();
            return true;
        }
        return false;
    }



    @Override
    public void onClick(View view) {

    }
}
