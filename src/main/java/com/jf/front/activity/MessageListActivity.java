package com.jf.front.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.adapter.MessageListAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.Message;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.mylibrary.widgets.SuperSwipeRefreshLayout;
import com.jf.front.util.PreferenceUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists a group's messages a page at a time, with pull-to-refresh and push-to-load-more.
 */
public class MessageListActivity extends BaseActivity implements OnRecyclerItemClickListener {

    RecyclerView mDataRv;

    private SuperSwipeRefreshLayout swipeRefreshLayout;
    private MessageListAdapter listAdapter;

    /**
     * Pages start at 1. Load-more advances the page before asking, and refresh or a returned issue
     * resets it to 1.
     */
    private int currentPage = 1;

    /**
     * Cleared when a page comes back empty. While false, load-more only closes the footer.
     */
    private boolean isLoadMore = true;
    private ProgressBar progressBar;
    private TextView textView;
    private ImageView imageView;
    private ProgressBar footerProgressBar;
    private ImageView footerImageView;
    private TextView footerTextView;

    public static final String MSG_NAME = ".messagelist.name.title";

    private String titleName;
    private String groupid;
    private boolean isAdmin;

    private LocalBroadcastManager broadcastManager;

    private ReceiverMessage receiverMessage;

    /**
     * Does nothing without a groupid. Request code 99 is the one onActivityResult checks.
     */
    @Override
    protected void nextActivity() {
        if (!CommonUtils.isEmpty(groupid)) {
            Bundle bundle = new Bundle();
            bundle.putString("groupid", groupid);
            readyGoForResult(IssueMessage.class, 99, bundle);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from the issue screen means a new message exists. This reruns the refresh
        // sequence: clear the list, reset paging, fetch page 1.
        if (requestCode == 99 && resultCode == 100) {
            listAdapter.setmDatas(new ArrayList<Message>());
            listAdapter.notifyDataSetChanged();
            isLoadMore = true;
            currentPage = 1;
            getSystemMsgList();
        }
    }

    @Override
    protected String setMyTitle() {
        return "";
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        titleName = extras.getString(MSG_NAME);
        groupid = extras.getString("groupid");
        // Read here as "isadmin" but forwarded to MessageInfoActivity under "isAdmin".
        isAdmin = extras.getBoolean("isadmin");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_the_list;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected void initViewsAndEvents() {

        // Registered here and unregistered in onDestroy. It reacts when MessageInfoActivity marks
        // a message read.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        receiverMessage = new ReceiverMessage();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MessageInfoActivity.ACTION_MSG_READ);
        broadcastManager.registerReceiver(receiverMessage, intentFilter);

        tvTitle.setText(titleName);
        tvRight.setText(R.string.issue);
        // Non-admins get no issue button.
        if (!isAdmin)
            setNoNext();
        swipeRefreshLayout = (SuperSwipeRefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        listAdapter = new MessageListAdapter(this, new ArrayList<Message>(), groupid);
        listAdapter.setClickListener(this);
        mDataRv.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(listAdapter);
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.WHITE);
        // These create the header and footer and assign progressBar, textView, imageView and the
        // footer fields. The pull and push listeners below use those fields.
        swipeRefreshLayout.setHeaderView(createHeaderView());
        swipeRefreshLayout.setFooterView(createFooterView());
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing the list before the fetch keeps page 1 from being appended after old
                // rows.
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                listAdapter.setmDatas(new ArrayList<Message>());
                listAdapter.notifyDataSetChanged();
                isLoadMore = true;
                currentPage = 1;
                getSystemMsgList();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // The arrow turns 180° when releasing will refresh.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }

        });
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // No more pages. This closes the footer without a request.
                if (!isLoadMore) {
                    swipeRefreshLayout.setLoadMore(false);
                } else {
                    // Incremented before the request so it asks for the next page.
                    currentPage++;
                    footerTextView.setText("正在加载...");
                    footerImageView.setVisibility(View.GONE);
                    footerProgressBar.setVisibility(View.VISIBLE);
                    getSystemMsgList();
                }
            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }

        });
        getSystemMsgList();
    }


    private View createFooterView() {
        View footerView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footerView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footerView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footerView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.refresh_head_arrow);
        footerTextView.setText("上拉加载更多...");
        return footerView;
    }


    private View createHeaderView() {
        View headView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headView.findViewById(R.id.pb_view);
        textView = (TextView) headView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) headView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.refresh_head_arrow);
        progressBar.setVisibility(View.GONE);
        return headView;
    }


    private void getSystemMsgList() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("groupid", groupid);
        // Sent as a decimal string, e.g. "2" for the second page.
        map.put("page", "" + currentPage);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=community&a=messagelists", map, new OkHttpClientManager.ResultCallback<List<Message>>() {
            @Override
            public void onError(Request request, Exception e) {
                // Both indicators are stopped on error as well as success, so neither spinner
                // stays shown.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadMore(false);
                // The failed page is asked for again by the next load-more.
                if (currentPage > 1) {
                    currentPage--;
                }
            }

            @Override
            public void onResponse(List<Message> messages) {
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadMore(false);
                // A non-empty page is appended. An empty page ends paging until a refresh or
                // returned issue sets isLoadMore again.
                if (messages.size() > 0) {
                    isLoadMore = true;
                    listAdapter.addMoreData(messages);
                    listAdapter.notifyDataSetChanged();
                } else {
                    isLoadMore = false;
                }
            }
        });


    }


    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    /**
     * Passes the whole Message under MessageInfoActivity.KEY, together with the group id and admin
     * flag that activity reads.
     */
    @Override
    public void onItemClick(View view, int position, Object object) {
        Message msg = (Message) object;
        Intent intent = new Intent(this, MessageInfoActivity.class);
        intent.putExtra(MessageInfoActivity.KEY, msg);
        intent.putExtra("groupid", groupid);
        intent.putExtra("isAdmin", isAdmin);
        startActivity(intent);
    }

    /**
     * 广播接收器
     */
    class ReceiverMessage extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(MessageInfoActivity.ACTION_MSG_READ)) {
                // Asks the adapter to reload this group's state, then redraws so rows reflect the
                // message just marked read.
                listAdapter.queryAllMessage(groupid);
                Trace.i("info", "");

                listAdapter.notifyDataSetChanged();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViewsAndEvents so the receiver does not outlive the
        // activity.
        broadcastManager.unregisterReceiver(receiverMessage);
    }
}
