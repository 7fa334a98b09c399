/*
 * Searches by keyword for Friend results and keeps a local history of keywords. onCreate reads the
 * content1 and isSearching extras and wires the views; 500 ms later it either shows the history
 * panel or fills the field with content1 and searches. A search from the keyboard, a history item
 * or that delayed message runs search(), which stores the keyword in KJDB and resets paging. It
 * then calls onSearch(), which posts the request and appends each returned page through
 * listAdapter. currentPage and isLoadMore are shared by search(), pull refresh, load-more and the
 * response callback.
 */
package com.jf.front.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.adapter.HomeFragmentListAdapter;
import com.jf.front.activity.adapter.SearchHistoryAdapter;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.Friend;
import com.jf.front.bean.SearchBean;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppManager;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.widget.PopuWindowSearchType;
import com.jf.front.widget.PupoWindowSearchHistory;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.KJDB;

/**
 * search action
 */
public class SearchActivity extends KJActivity implements
        BGARefreshLayout.BGARefreshLayoutDelegate, OnRecyclerItemClickListener, PupoWindowSearchHistory.OnSearchHistoryItemClickListener,
        PopuWindowSearchType.OnSearchTypeClickListener {
    /**
     * Filled by ButterKnife.inject(this) in onCreate and null before that call.
     */
    @InjectView(R.id.searchTypeLayout)
    LinearLayout searchTypeLayout;
    @InjectView(R.id.etSearch)
    EditText etSearch;
    @InjectView(R.id.tvSearchCancel)
    TextView tvSearchCancel;
    @InjectView(R.id.layoutSearch)
    RelativeLayout layoutSearch;
    @InjectView(R.id.rv_recyclerview_data)
    RecyclerView rvRecyclerviewData;
    @InjectView(R.id.rl_recyclerview_refresh)
    BGARefreshLayout mRefreshLayout;
    @InjectView(R.id.tvSearchType)
    TextView tvSearchType;

    /**
     * Store of SearchBean history rows; loadHistory() replaces it with a fresh KJDB.create() each
     * time it runs.
     */
    private KJDB kjdb;

    /**
     * Type popup anchored at tvSearchType; the choice comes back through onSearchType().
     */
    private PopuWindowSearchType popuWindowSearchType;

    private String content1;// 表示是否有内容传过来  有就自动搜索
    private boolean isSearching;//获取另一个界面是否传过来搜索的信息

    private OnSearchHistoryItemClickListener onSearchHistoryItemClickListener;

    //搜索记录的显示
    private RecyclerView recyclerHistory;
    private SearchHistoryAdapter searchHistoryAdapter;
    /**
     * History panel. Every place that shows or hides it sets mRefreshLayout to the opposite state,
     * so only one of the two is visible after each change.
     */
    private RelativeLayout layout_yincang;
    private Button btnClearHistory;

    /**
     * Search Result
     */
    List<Friend> listFriends = new ArrayList<>();
    /**
     * Shares listFriends. Calling setDatas(listFriends) right after clear() empties the display,
     * and addMoreDatas() appends each page.
     */
    private HomeFragmentListAdapter listAdapter;

    //对搜索框进行判断 用于判断是否显示历史搜索
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Case 0 comes from a plain open and shows history unless isSearching is set. Case 1
            // comes from an open with a keyword and runs that search.
            switch (msg.what) {
                case 0:
                    //判断用户点击的之前是否为搜索进入的
                    if (!isSearching) {
                        showSearchHistory();
                    }
                    break;
                case 1:
                    // setText fires afterTextChanged, which hides the history for non-empty text.
                    // If content1 is null, the field ends up empty and search() neither records nor
                    // sends it.
                    etSearch.setText(content1);
                    // Re-attaches and empties the result adapter before searching, so the new
                    // keyword's results start from an empty list.
                    rvRecyclerviewData.setAdapter(listAdapter);
                    listFriends.clear();
                    listAdapter.setDatas(listFriends);

                    search();

                    break;
            }
        }
    };

    /**
     * Page sent in the next request. It starts at 1, rises by one after each non-empty response,
     * and search() and pull refresh set it back to 1. Example: two full pages move it 1, 2, 3;
     * page 3 then comes back empty and turns off load-more.
     */
    private int currentPage = 1;
    /**
     * Set false after an empty response. From then on load-more requests are refused until a pull
     * refresh or a new search resets it.
     */
    private boolean isLoadMore = true;
    private BGANormalRefreshViewHolder refreshViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        BaseAppManager.getInstance().addActivity(this);
        // Shared static that onSearch() sends as the type parameter; it is set back to all on
        // every open.
        MyApplication.type = "all";
        Intent intent = getIntent();
        content1 = intent.getStringExtra("content1");
        isSearching = intent.getBooleanExtra("isSearching", false);
        ButterKnife.inject(this);
        kjdb = KJDB.create();

        mRefreshLayout.setDelegate(this);
        // The true argument turns on the load-more footer that calls
        // onBGARefreshLayoutBeginLoadingMore().
        refreshViewHolder = new BGANormalRefreshViewHolder(MyApplication.getApplication(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        layout_yincang = (RelativeLayout) findViewById(R.id.layout_yincang);

        btnClearHistory = (Button) findViewById(R.id.btnClearHistory);

        recyclerHistory = (RecyclerView) findViewById(R.id.recyclerHistory);

        // search result RecyclerView Adapter
        listAdapter = new HomeFragmentListAdapter(this, listFriends, "0");
        listAdapter.setClickListener(this);
        rvRecyclerviewData.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecyclerviewData.setLayoutManager(linearLayoutManager);

        etSearch.setSingleLine(true);
        etSearch.setFocusable(true);
        // With a keyword handed in, the field is disabled and cannot take focus, so its text comes
        // only from message 1.
        if (isSearching) {//当另一个界面穿过来搜索时
            etSearch.setEnabled(false);
            etSearch.setFocusable(false);
        }

        /**
         * when search action executed
         */
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action, or a hardware Enter when a KeyEvent is
                // supplied. Returning true consumes it; false leaves other actions to default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// on search

                    rvRecyclerviewData.setAdapter(listAdapter);
                    listFriends.clear();
                    listAdapter.setDatas(listFriends);

                    //点击软键盘的搜索 关闭软件盘
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the view that currently has
                    // focus.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    search();
                    return true;
                }
                return false;
            }
        });

        /**
         * when etSearch empty
         */
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text brings the history panel back only for a plain open; with isSearching
                // the panels stay as they are, but loadHistory() rebuilds the list in both cases.
                if (s.length() == 0) {// empty
                    if (!isSearching) {
                        //只有当点击searchActivity并且你的搜索编辑框没有内容时,显示搜索历史记录
                        layout_yincang.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }
                    loadHistory();
                } else { //有字符时 隐藏搜索历史
                    layout_yincang.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        popuWindowSearchType = new PopuWindowSearchType(this);
        popuWindowSearchType.setOnSearchTypeClickListener(this);
        tvSearchType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Forces the keyboard up and brings the result panel into view, then toggles the
                // popup. A tap while the popup is open dismisses it and hides the keyboard again.
                InputMethodManager showManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                showManager.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);

                layout_yincang.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);

                if (popuWindowSearchType.isShowing()) {//关闭软键盘 popuWindow消失
                    popuWindowSearchType.dismiss();
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    popuWindowSearchType.show(tvSearchType);
                }
            }
        });

        // Builds the history list at startup. setClearHistoryListener() then wires the clear
        // button, which needs btnClearHistory found above.
        loadHistory();

        setClearHistoryListener();
        //搜索Activity的入口根据isSearching 传入bundle 进行搜索框体的控制
        if (isSearching) {
            // Both start-up messages are posted 500 ms later. The plain-open branch also shows the
            // history panel at once instead of waiting for message 0.
            mHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            mHandler.sendEmptyMessageDelayed(0, 500);
            layout_yincang.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示搜索历史
     */
    private void showSearchHistory() {
        // While the type popup is open, this only dismisses it and leaves the panels unchanged.
        if (popuWindowSearchType.isShowing()) {
            popuWindowSearchType.dismiss();
        } else {
            layout_yincang.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Deletes every stored entry equal to the keyword before saving it again, so each keyword
        // is kept once and moves to the end. setAdapter() reverses the list for display. Example:
        // stored a, b, c; searching "a" stores b, c, a, which shows as a, c, b. An empty keyword
        // is neither recorded nor sent.
        String content = etSearch.getText().toString();
        if (content.length() == 0) {
            return;
        }

        // Keywords are compared with exact equals, so one that differs only in case or spacing is
        // kept as a separate entry.
        List<SearchBean> beans = kjdb.findAll(SearchBean.class);
        for (SearchBean bean : beans) {
            if (bean.getSearchContent().equals(content)) {
                kjdb.delete(bean);
            }
        }
        SearchBean searchBean = new SearchBean();
        searchBean.setSearchContent(content);
        kjdb.save(searchBean);
        // A new keyword restarts at page 1 and turns load-more back on before the first request.
        currentPage = 1;
        isLoadMore = true;
        onSearch();
    }

    /**
     * Request carries uid from preferences, the keyword from the field and the shared
     * MyApplication.type. page is currentPage; user_sex is sent empty.
     */
    private void onSearch() {
        String content = etSearch.getText().toString();
        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        // The page goes out as decimal text; for example, currentPage 3 is sent as "3".
        map.put("page", currentPage + "");
        map.put("keyword", content);
        map.put("type", MyApplication.type);
        map.put("user_sex", "");
        Trace.i("info", "搜索URL" + "    " + "http://search.example/?g=newgenqar&m=indexsouye&a=main");
        Trace.i("info", "搜索URLaaa" + "    " + map.toString());
        // Posts asynchronously, and both callbacks first stop the refresh and load-more
        // indicators. On error currentPage is unchanged, so the next load-more asks for the same
        // page again.
        OkHttpClientManager.postAsyn("http://search.example/?g=newgenqar&m=indexsouye&a=main", map, new OkHttpClientManager.ResultCallback<List<Friend>>() {

            @Override
            public void onError(Request request, Exception e) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
            }

            @Override
            public void onResponse(List<Friend> response) {
                mRefreshLayout.endRefreshing();
                mRefreshLayout.endLoadingMore();
                // A non-empty page advances currentPage and appends its rows. An empty page turns
                // off load-more and shows a no-results toast, leaving the rows already shown in
                // place.
                if (response.size() > 0) {
                    currentPage++;
                    listAdapter.addMoreDatas(response);// 更新
                    listAdapter.notifyDataSetChanged();
                } else {
                    isLoadMore = false;
                    Toast.makeText(SearchActivity.this, "查无结果!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick({R.id.tvSearchCancel, R.id.searchTypeLayout})
    @Override
    public void onClick(View v) {
        // Both ids are routed here, but only tvSearchCancel has a case; a tap on searchTypeLayout
        // matches nothing in the switch.
        switch (v.getId()) {
            case R.id.tvSearchCancel:
                finish();
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Pull refresh restarts at page 1 with an empty list but, unlike search(), does not save
        // the keyword to history.
        currentPage = 1;
        isLoadMore = true;
        listFriends.clear();
        listAdapter.setDatas(listFriends);
        listAdapter.notifyDataSetChanged();
        onSearch();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returning false refuses the load once an empty page has turned isLoadMore off. Returning
        // true means a request is running, and endLoadingMore() in its callbacks closes the
        // footer.
        if (isLoadMore) {
            onSearch();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(View view, int position, Object obj) {
        // obj is cast to String and sent to FriendInfoActivity under its tag key; an object of
        // another type would throw ClassCastException here.
        Bundle bundle = new Bundle();
        bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", (String) obj);
        Intent intent = new Intent(this, FriendInfoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
    }


    public interface OnSearchHistoryItemClickListener {
        void onSearchHistoryClick(String content);// 用户点击搜索记录回调搜索记录
    }

    /**
     * 历史记录里面的点击事件
     *
     * @param content
     */
    @Override
    public void onSearchHistoryClick(String content) {
        // Setting a non-empty keyword also runs afterTextChanged, which switches to the result
        // panel before search() runs.
        etSearch.setText(content);
        search();
    }

    @Override
    public void onSearchType(String type) {
        // Updates only the label; MyApplication.type, which onSearch() sends, is not changed here.
        tvSearchType.setText(type);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, and returning true stops the default back handling
        // from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the history list from the store. It runs at start-up and whenever the search text
     * becomes empty, attaching a new layout manager each time.
     */
    private void loadHistory() {
        kjdb = KJDB.create();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerHistory.setLayoutManager(linearLayoutManager);
        setAdapter(SearchActivity.this);
    }


    /**
     * Creates a new SearchHistoryAdapter from all stored rows on each call. An item click fills
     * the field, empties the results, hides the keyboard and runs search().
     */
    public void setAdapter(Context context) {
        List<SearchBean> beans = kjdb.findAll(SearchBean.class);
        Collections.reverse(beans);// newest first
        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(context, beans);
        searchHistoryAdapter.setClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                // A non-empty keyword here triggers afterTextChanged, which hides the history
                // panel and shows the results.
                etSearch.setText((String) obj);

                rvRecyclerviewData.setAdapter(listAdapter);
                listFriends.clear();
                listAdapter.setDatas(listFriends);

                //点击软键盘的搜索 关闭软件盘
                InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                search();
            }
        });
        recyclerHistory.setAdapter(searchHistoryAdapter);

    }

    private void setClearHistoryListener() {
        //点击删除所有历史纪录
        btnClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes each stored row. The panel switch and result reset sit inside the loop,
                // so when no rows are stored nothing on screen changes.
                List<SearchBean> beans = kjdb.findAll(SearchBean.class);
                for (SearchBean bean : beans) {
                    kjdb.delete(bean);

                    layout_yincang.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);

                    rvRecyclerviewData.setAdapter(listAdapter);
                    listFriends.clear();
                    listAdapter.setDatas(listFriends);
                }
            }

        });

    }

}
