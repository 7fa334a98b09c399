/*
 * Lists a store's comments a page at a time and lets the user post a new one. The refresh layout
 * drives loading: a refresh resets to page 1 and fetches, and a load-more fetches the next page
 * while isLoadMore is true. Each non-empty page is appended to the adapter and advances
 * currentPage; an empty page stops further loads. A successful post starts a refresh, which
 * reloads from page 1.
 */
package com.jf.front.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.adapter.CommentAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.Comment;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.CommentResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.utils.TLog;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreCommentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    /**
     * Extra key for the store id read in getBundleExtras.
     */
    public static final String KEY_STORE_ID="ui.StoreCommentActivity.storeid";

    private EditText etComment_business;
    private Button btnComment_business;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView recyclerView;
    private CommentAdapter commentAdapter;
    /**
     * Next page to request; starts at 1 and grows by one per non-empty response.
     */
    private int currentPage=1;
    //当前页面加载的商家id
    private String currentStoreId="";
    /**
     * List handed to the adapter at creation and again on each refresh.
     */
    private List<Comment> comments=new ArrayList<Comment>();
    /**
     * Whether another load-more request may be sent; cleared when a page comes back empty.
     */
    private boolean isLoadMore=true;
    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.str_store_comment);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        currentStoreId = extras.getString(KEY_STORE_ID);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_storecomment;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The request is sent even when the store id is empty; that case is only logged.
        map.put("id", currentStoreId);
        map.put("page", "" + currentPage);
        if(TextUtils.isEmpty(currentStoreId)){
            TLog.i("lx","商家ID---------"+currentStoreId);
        }
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=index&a=commentlist",
                map, new OkHttpClientManager.ResultCallback<CommentResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Both indicators are ended on every outcome, since this call serves both
                        // refresh and load-more.
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.showToastShort("网络连接异常...");
                    }

                    @Override
                    public void onResponse(CommentResponse response) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        //如果有第二页数据，就显示
                        if(response.getList().size()>0){
                            // Example: pages 1 and 2 hold comments and page 3 is empty;
                            // currentPage goes 1, 2, 3, and the third reply sets isLoadMore false
                            // and, since 3 > 1, shows the last-page toast. An empty page 1 shows
                            // no toast.
                            isLoadMore=true;
                            currentPage++;
                            commentAdapter.addMoreData(response.getList());
                        }else {
                            isLoadMore=false;
                            if(currentPage>1){
                                ToastUtils.showToastShort("已经最后一页了，没有更多评论了！");
                            }
                        }
                    }
                });
    }
    /**
     * 添加评论
     */
    private void  addComment(){
        // A blank comment is rejected locally with a toast and no request.
        if (CommonUtils.isEmpty(etComment_business.getText().toString())){
            ToastUtils.showToastShort("评论不能为空！");
        }else {
            Map<String, String> map = new HashMap<>();
            // uid comes from the stored login id, objectid is the store, and toid 0 is sent with
            // every post.
            map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
            map.put("objectid",currentStoreId);
            map.put("text",etComment_business.getText().toString());
            map.put("toid","0");
            if(TextUtils.isEmpty(currentStoreId)){
                TLog.i("info","商家ID---------"+currentStoreId);
            }

            OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=index&a=comment",
                    map, new OkHttpClientManager.ResultCallback<Code>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            ToastUtils.showToastShort("评论失败！");
                        }

                        @Override
                        public void onResponse(Code code) {
                            // A code of 0 means success; the code string is parsed to an int, so a
                            // non-numeric code throws here.
                            if (Integer.parseInt(code.getCode()) == 0) {
                                ToastUtils.showToastShort("评论成功！");
                                //请求最新数据
                                mRefreshLayout.beginRefreshing();
                                etComment_business.setText("");
                                closeInputMethod();
                            } else {
                                ToastUtils.showToastShort("评论失败！");
                            }
                        }
                    });
        }
    }
    //关闭键盘事件方法
    private void closeInputMethod(){
        // INPUT_METHOD_SERVICE is a static Context constant read through the application instance;
        // the keyboard is hidden only when the input method is active.
        InputMethodManager imm = (InputMethodManager) getSystemService(MyApplication.getApplication().INPUT_METHOD_SERVICE);
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(etComment_business.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    protected void initViewsAndEvents() {
        // Views here are found by id rather than injected.
        etComment_business= (EditText) findViewById(R.id.etComment_business);
        btnComment_business = (Button) findViewById(R.id.btnComment_business);

        btnComment_business.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               addComment();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.rl_recyclerview_refresh);
        //设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setDelegate(this);
        // The delegate set just above and the adapter created below must both exist before
        // beginRefreshing at the end, because the refresh callback goes to this activity and uses
        // commentAdapter.
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApplication.getApplication(), true));
        //创建数据适配器
        commentAdapter=new CommentAdapter(this,comments);
        //创建视图管理器
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置视图管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        //设置adapter到recyclerView
        recyclerView.setAdapter(commentAdapter);
        setNoNext();
        // Starts the first load through the refresh callback rather than by calling getData
        // directly.
        mRefreshLayout.beginRefreshing();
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

    //刚开始加载数据和主动请求最新数据的时候
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Resets paging so the next getData asks for page 1 and load-more is allowed again.
        isLoadMore=true;
        currentPage=1;
        commentAdapter.setmDatas(comments);
        commentAdapter.notifyDataSetChanged();
        getData();

    }
    //上啦加载更多事件
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // Returns true only when a request is started, so the layout shows loading just then, and
        // false once an empty page has ended paging.
        if(isLoadMore){
            getData();
            return true;
        }else {
            return false;
        }
    }
}
