/*
 * Shows a paged, pull-to-refresh list of Friend entries fetched for the logged-in user, and opens
 * a detail screen when an item is clicked. ButterKnife fills the two view fields in onCreate.
 * initViewsAndEvents sets up the refresh layout and adapter and starts a refresh, after which the
 * layout's delegate callbacks drive getSeenmepeople. currentPage and isLoadMore are shared by
 * these callbacks: load-more raises the page before the request, a failed request lowers it again,
 * and an empty response stops further loads until the next refresh.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.R;
import com.jf.front.activity.adapter.HomeFragmentListAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.Friend;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeenMineActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate,
        OnRecyclerItemClickListener {
    /**
     * Not private, so that SeenMineActivity$$ViewInjector can assign this field and mRefreshLayout
     * directly.
     */
    @InjectView(R.id.recyclerSeen)
    RecyclerView recyclerSeen;

    @InjectView(R.id.rl_recyclerview_refresh)
    BGARefreshLayout mRefreshLayout;

    /**
     * Given to the adapter at construction and again on every refresh.
     */
    private List<Friend> listFriends = new ArrayList<Friend>();
    private HomeFragmentListAdapter listAdapter;

    /**
     * Page of the latest request. Load-more raises it before asking, so it already names the page
     * in flight.
     */
    private int currentPage = 1;
    private boolean isLoadMore = true;

    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.seen_me);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_seenme;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setNoNext();

        //给RefreshLayout设置代理
        mRefreshLayout.setDelegate(this);

        //设置下拉刷新和上拉加载更多的风格为BGANormalRefreshViewHolder
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        listAdapter = new HomeFragmentListAdapter(this, listFriends, "1");
        listAdapter.setClickListener(this);
        recyclerSeen.addItemDecoration(new Divider(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SeenMineActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerSeen.setLayoutManager(linearLayoutManager);
        recyclerSeen.setAdapter(listAdapter);

        // Triggers onBGARefreshLayoutBeginRefreshing, so page 1 is requested as soon as the views
        // are set up.
        mRefreshLayout.beginRefreshing();
    }

    private void getSeenmepeople() {
        Map<String, String> map = new HashMap<String, String>();
        // The uid is read from the stored login preference and sent as it is.
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("page", currentPage + "");
        OkHttpClientManager.postAsyn("http://0454.backend.example/?g=newgenqar&m=me&a=browse_list",
                map, new OkHttpClientManager.ResultCallback<List<Friend>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        // The failed page is asked for again by the next load-more.
                        if (currentPage > 1) {
                            // Example: load-more raised the page from 2 to 3 and the request
                            // failed. The page drops back to 2, so the next load-more asks for 3
                            // again. Page 1 is never lowered.
                            currentPage--;
                        }
                        ToastUtils.showToastShort("网络连接异常...");
                    }

                    @Override
                    public void onResponse(List<Friend> response) {
                        mRefreshLayout.endLoadingMore();
                        mRefreshLayout.endRefreshing();
                        // A non-empty page is appended. An empty one leaves the list as it is and
                        // blocks load-more, while currentPage keeps the empty page's number until
                        // a refresh resets it to 1.
                        if (response.size() > 0) {
                            isLoadMore = true;
                            listAdapter.addMoreDatas(response);
                        } else {
                            isLoadMore = false;
                        }
                    }
                }
        );
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills recyclerSeen and mRefreshLayout through SeenMineActivity$$ViewInjector, which
        // fails if either id is missing from the current content view.
        ButterKnife.inject(this);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Starts paging over before the request goes out: page 1, load-more enabled, and the
        // adapter reset to listFriends.
        currentPage = 1;
        isLoadMore = true;
        listAdapter.setDatas(listFriends);
        listAdapter.notifyDataSetChanged();
        getSeenmepeople();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: with currentPage at 2, a load-more asks for page 3. Once a page comes back
        // empty, isLoadMore is false, nothing is requested and false is returned to the layout.
        if (isLoadMore) {
            currentPage++;
            getSeenmepeople();
        }
        return isLoadMore ? true : false;
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        Bundle bundle = new Bundle();
        // object is cast to String, so the click listener must be passed a String here, or a
        // ClassCastException is thrown. The value is sent to FriendInfoActivity under its tag key.
        bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", (String) object);
        readyGo(FriendInfoActivity.class, bundle);
    }

}
