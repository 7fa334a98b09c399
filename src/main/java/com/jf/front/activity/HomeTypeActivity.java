/*
 * Shows a paged, pull-to-refresh list of Friend search results for the keyword passed in the
 * "homeType" extra, which also becomes the screen title. initViewsAndEvents wires the
 * RecyclerView, adapter and refresh layout, then starts a refresh. Both refresh and load-more lead
 * to notifyDataChanged, which posts the keyword, the stored login uid and currentPage to the
 * search endpoint. Its callback ends both layout animations, appends the page through the adapter,
 * advances currentPage and sets isLoadMore to decide whether another page may be requested.
 * Tapping a row opens FriendInfoActivity with the row's string payload.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

public class HomeTypeActivity extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate, OnRecyclerItemClickListener{

	private RecyclerView mRecyclerView;
	private BGARefreshLayout mRefreshLayout;
	private HomeFragmentListAdapter listAdapter;
	/**
	 * Search keyword read from the "homeType" extra; sent as the "keyword" parameter and shown as
	 * the title.
	 */
	private String type;
	/**
	 * Backing list given to the adapter when it is built; later pages are appended through the
	 * adapter's addMoreDatas.
	 */
	private List<Friend> lists = new ArrayList<Friend>();
	/**
	 * 1-based number of the next page to request; reset to 1 on refresh and incremented only after
	 * a non-empty page arrives.
	 */
	private int currentPage = 1;
	/**
	 * Turned off when a page returns fewer than 20 items or none; while false, load-more requests
	 * are refused.
	 */
	private boolean isLoadMore = true;
	@Override
	protected boolean isApplyKitKatTranslucency() {
		return false;
	}
	@Override
	protected void getBundleExtras(Bundle extras) {
		type = extras.getString("homeType");
	}
	@Override
	protected String setMyTitle() {
		return "";
	}
	@Override
	protected boolean isApplyStatusBarTranslucency() {
		return false;
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_hometype;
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
		mRecyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
		mRefreshLayout = (BGARefreshLayout) findViewById(R.id.homeRefreshLayout);
		mRefreshLayout.setDelegate(this);
		mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
		mRecyclerView.addItemDecoration(new Divider(this));
		setNoNext();
		tvTitle.setText(type);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(linearLayoutManager);
		listAdapter = new HomeFragmentListAdapter(this, lists,"0");
		listAdapter.setClickListener(this);
		mRecyclerView.setAdapter(listAdapter);
		// Starts the refresh animation and its delegate callback, so page 1 loads as soon as the
		// views are ready.
		mRefreshLayout.beginRefreshing();
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Paging restarts from page 1, and load-more is re-enabled before the fetch.
		currentPage = 1;
		isLoadMore = true;
		listAdapter.setDatas(lists);
		listAdapter.notifyDataSetChanged();
		notifyDataChanged();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning true tells the layout a load is under way, so its footer stays until
		// endLoadingMore; false keeps it idle once the last page has been seen.
		if (isLoadMore) {
			notifyDataChanged();
			return true;
		}
		return false;
	}

	public void notifyDataChanged() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
		// The page goes as a decimal string, for example "1" on the first request.
		map.put("page",currentPage + "");
		map.put("keyword", type);
		map.put("type", "user_service");
		map.put("user_sex", "");
		OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexsouye&a=main", // 请求地址：包含主机名，项目名，以及接口的名称;
				map, // 请求的键值对参数
				new OkHttpClientManager.ResultCallback<List<Friend>>() { // 请求的回调类
					@Override
					public void onError(Request request, Exception e) {
						// Both end calls run whichever gesture started the request, because this
						// one method serves refresh and load-more alike.
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
						ToastUtils.showToastShort("网络连接异常...");
					}

					@Override
					public void onResponse(List<Friend> response) {
						mRefreshLayout.endRefreshing();
						mRefreshLayout.endLoadingMore();
						if (response.size() > 0) {
							// 20 counts as a full page: 20 items keep load-more on and move on to
							// page 2, while 7 items are appended but switch load-more off.
							if (response.size() < 20) {
								isLoadMore = false;
							} else {
								isLoadMore = true;
							}
							currentPage++;
							listAdapter.addMoreDatas(response);
						} else {
							// An empty page leaves currentPage unchanged and stops further
							// load-more.
							isLoadMore = false;
						}
					}
				});
	}

	@Override
	public void onItemClick(View itemView, int position, Object object) {
		Bundle bundle = new Bundle();
		// The click payload is cast to String, so the adapter must pass a string object for each
		// row.
		bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", (String) object);
		readyGo(FriendInfoActivity.class, bundle);
	}

	@Override
	protected void nextActivity() {
		
	}

	@Override
	protected void onNetworkConnected(NetUtils.NetType type) {

	}

	@Override
	protected void onNetworkDisConnected() {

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

}
