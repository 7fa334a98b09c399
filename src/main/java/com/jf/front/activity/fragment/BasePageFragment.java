/*
 * Shared paged list: subclasses supply the layout manager, the query filters, the adapter update
 * and a refresh hook, while this class wires a SuperSwipeRefreshLayout with custom header and
 * footer views. notifyDataChanged posts the stored uid, the page and the filters to the main
 * endpoint. Pulling down resets the page to 1 and calls onRefreshBegain; pushing up raises the
 * page and loads directly. An empty page stops further load-more, and a failed request rolls the
 * page back. The first load runs on the first onResume.
 */
package com.jf.front.activity.fragment;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.base.BaseFragment;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.Friend;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.widgets.SuperSwipeRefreshLayout;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePageFragment extends BaseFragment implements OnRecyclerItemClickListener {

    boolean isResum = false;
    protected abstract void setAdapterLayoutManager() ;
    protected abstract String getCurrentKeyWord();
    protected abstract String getCurrentSex();
    protected abstract String getCurrentType();
    /**
     * Called only with a non-empty page of results.
     */
    protected abstract void  notifyAdapter(List<Friend> listFriends);
    /**
     * Called on pull-to-refresh after currentPage is reset to 1. This class makes no request at
     * that point, so the reload is left to the subclass.
     */
    protected abstract void onRefreshBegain();

    /**SuperSwipeRefreshLayout 控件*/
    private SuperSwipeRefreshLayout swipeRefreshLayout;
    /**RecyclerView 控件*/
    RecyclerView mDataRv ;
    /**列表集合*/
    List<Friend> listFriends = new ArrayList<>();


    /**//////////////////////header/////////////////////////*/
    private ProgressBar progressBar;
    /**
     * Header label that cycles through pull, release and refreshing states.
     */
    private TextView textView;
    private ImageView imageView;

    /**/////////////////////footer/////////////////////////*/
    private ProgressBar footerProgressBar;
    /**
     * Footer label that cycles through push, release and loading states.
     */
    private TextView footerTextView;
    private ImageView footerImageView;


    /**
     * One-based page sent as "page". Load-more raises it, refresh resets it, and a failed request
     * lowers it.
     */
    int currentPage = 1;
    /**
     * Cleared when a page comes back empty. Load-more then only stops the footer until a refresh
     * or a non-empty page sets it again.
     */
    boolean isLoadMore = true;

    @Override
    protected void initViewsAndEvents() {
        swipeRefreshLayout = (SuperSwipeRefreshLayout) getView().findViewById(R.id.rl_recyclerview_refresh);
        mDataRv = (RecyclerView) getView().findViewById(R.id.rv_recyclerview_data);
        // Runs after mDataRv is looked up, so subclasses can attach their layout manager and
        // adapter to it.
        setAdapterLayoutManager();

        /*************************显示样式************************/
        // 设置Header的背景
        swipeRefreshLayout.setHeaderViewBackgroundColor(Color.WHITE);
        // 关联Header
        swipeRefreshLayout.setHeaderView(createHeaderView());
        // 关联Footer
        swipeRefreshLayout.setFooterView(createFooterView());

        // 设置加载的时候RecyclerView可以滚动
        swipeRefreshLayout.setTargetScrollWithLayout(true);

        /**下拉刷新事件*/
        swipeRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Swaps the arrow for the spinner while refreshing.
                textView.setText("正在刷新");
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                isLoadMore = true;
                // Restarts paging from the first page before the subclass reloads.
                currentPage = 1 ;
                onRefreshBegain();
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
                // With enable true, releasing now will refresh; the arrow turns 180 degrees to
                // show it.
                textView.setText(enable ? "松开刷新" : "下拉刷新");
                imageView.setVisibility(View.VISIBLE);
                imageView.setRotation(enable ? 180 : 0);
            }
        });

        /**上拉加载事件*/
        swipeRefreshLayout.setOnPushLoadMoreListener(new SuperSwipeRefreshLayout.OnPushLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // No more pages: the footer spinner is stopped at once and the page is not
                // advanced.
                if(!isLoadMore){
                    swipeRefreshLayout.setLoadMore(false);
                    return ;
                }
                // The page goes up before the request. For example, 3 becomes 4, and on error it
                // returns to 3.
                currentPage ++ ;
                footerTextView.setText("正在加载...");
                footerImageView.setVisibility(View.GONE);
                footerProgressBar.setVisibility(View.VISIBLE);
                notifyDataChanged();
            }

            @Override
            public void onPushEnable(boolean enable) {
                footerTextView.setText(enable ? "松开加载" : "上拉加载");
                footerImageView.setVisibility(View.VISIBLE);
                // The footer arrow rotates the opposite way to the header arrow for the same
                // enable state.
                footerImageView.setRotation(enable ? 0 : 180);
            }

            @Override
            public void onPushDistance(int distance) {
            }
        });
    }

    /**
     * 底部加载
     * */
    private View createFooterView() {
        // Inflated with no parent; the refresh layout attaches it through setFooterView.
        View footView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_footer, null);
        footerProgressBar = (ProgressBar) footView.findViewById(R.id.footer_pb_view);
        footerImageView = (ImageView) footView.findViewById(R.id.footer_image_view);
        footerTextView = (TextView) footView.findViewById(R.id.footer_text_view);
        footerProgressBar.setVisibility(View.GONE);
        footerImageView.setVisibility(View.VISIBLE);
        footerImageView.setImageResource(R.drawable.refresh_head_arrow);
        footerTextView.setText("上拉加载更多...");
        return footView;
    }

    /**
     * 头部刷新
     * */
    private View createHeaderView() {
        // Inflated with no parent; the refresh layout attaches it through setHeaderView.
        View headView = LayoutInflater.from(swipeRefreshLayout.getContext()).inflate(R.layout.layout_head, null);
        progressBar = (ProgressBar) headView.findViewById(R.id.pb_view);
        textView = (TextView) headView.findViewById(R.id.text_view);
        textView.setText("下拉刷新");
        imageView = (ImageView) headView.findViewById(R.id.image_view);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.refresh_head_arrow);
        progressBar.setVisibility(View.GONE);
        return headView ;
    }

    /**首次显示时加载数据*/
    private boolean isFirstIn = true ;

    @Override
    public void onResume() {
        super.onResume();
        this.isResum = true ;
        // Only the first resume starts a load; later resumes keep the current list.
        if(isFirstIn){
            isFirstIn = false ;
            notifyDataChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_the_list;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.isResum = false ;
    }

    @Override
    public void onClick(View v) {

    }

    public void notifyDataChanged() {

        Map<String, String> params = new HashMap<>();
        // The uid comes from preferences, written at login and emptied by the password reset.
        params.put("uid",PreferenceUtil.readString("com.jf.front.user.loginuid"));//登录用户uid
        params.put("page",currentPage + "" );//当前页数的
        params.put("keyword",getCurrentKeyWord() );//查询关键字
        params.put("type",getCurrentType());//查询类型
        params.put("user_sex",getCurrentSex());//查询性别

        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexsouye&a=main", params, new OkHttpClientManager.ResultCallback<List<Friend>>() {
            @Override
            public void onError(Request request, Exception e) {
                // The page never drops below 1, so a failed first load keeps page 1.
                if(currentPage > 1){
                    currentPage -- ;
                }
                // Both indicators are cleared whichever gesture started the request.
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadMore(false);
                ToastUtils.showToastShort("网络连接异常...");
            }

            @Override
            public void onResponse(List<Friend> response) {


                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setLoadMore(false);
                // A page with items re-enables load-more and passes them to notifyAdapter. An
                // empty page only stops further paging and leaves the list as it was.
                if(response.size() > 0 ){
                    isLoadMore = true ;

                    notifyAdapter(response);
                }else {
                    isLoadMore = false;
                }

            }
        } );
    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract  void setKeyWord(String keyWord);
}
