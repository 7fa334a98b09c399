/*
 * Shows nearby stores in a pull-to-refresh, load-more list fed by a paged POST request. A refresh
 * resets pageNum to 1 and empties the adapter. Each successful response appends its stores,
 * advances pageNum when the page is non-empty, and stops further load-more once a page comes back
 * empty. The request reads coordinates from the static MyApplication.jd and wd fields, which the
 * location callback overwrites with the latest fix, so it sends whatever values they hold when it
 * runs. Tapping a store opens StoreDetailActivity with its id and distance.
 */
package com.jf.front.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.StoreDetailActivity;
import com.jf.front.activity.adapter.NearStoreAdapter;
import com.jf.front.activity.base.BaseFragment;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.NearStore;
import com.jf.front.bean.response.NearStoreResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.widget.MyLocationTool;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, OnRecyclerItemClickListener,
        MyLocationTool.LocationResults  {

    private MyApplication application;
    private ImageView ivBack;
    private BGARefreshLayout storeRefreshLayout;
    private RecyclerView storeRecycler;
    private NearStoreAdapter nearStoreAdapter;
    private MyLocationTool locationTool;
    /**
     * Next page to request; it starts at 1 and only grows after a non-empty response.
     */
    private int pageNum = 1;

    private List<NearStore> datas = new ArrayList<>();

    /**
     * Cleared when a page returns no stores, which makes load-more refuse until the next
     * pull-to-refresh sets it back.
     */
    private boolean isLoadMore = true;

    private void bindViews() {
        ivBack = (ImageView) getView().findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        storeRefreshLayout = (BGARefreshLayout) getView().findViewById(R.id.storeRefreshLayout);
        storeRecycler = (RecyclerView) getView().findViewById(R.id.storeRecycler);
        storeRefreshLayout.setDelegate(this);
        nearStoreAdapter = new NearStoreAdapter(MyApplication.getApplication(), datas);
        nearStoreAdapter.setItemClickListener(this);
        storeRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApplication.getApplication(), true));
        storeRecycler.addItemDecoration(new Divider(getActivity()));
        storeRecycler.setLayoutManager(new LinearLayoutManager(MyApplication.getApplication(), LinearLayoutManager.VERTICAL, false));
        storeRecycler.setAdapter(nearStoreAdapter);
        // Starts the first load right away; the location lookup below begins afterwards, so this
        // first request carries whatever coordinates were held before any new fix.
        storeRefreshLayout.beginRefreshing();

        application = MyApplication.getInstance();
        locationTool = new MyLocationTool( getActivity() );
        locationTool.setOption( 1000 , true, false );
        locationTool.setLocationResults( this );
        locationTool.LocationNoDialog();
    }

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

    @Override
    protected void initViewsAndEvents() {

        bindViews();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_store;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        pageNum = 1;
        isLoadMore = true;
        // The adapter gets a fresh empty list, so the first page replaces the old rows instead of
        // adding to them.
        nearStoreAdapter.setmDatas(new ArrayList<NearStore>());
        loadStores();
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        // A request is made only while more pages may exist; once an empty page has been seen,
        // false is returned without any request.
        if(isLoadMore){
            loadStores();
            return true;
        }else{
            return false;
        }

    }

    private void loadStores(){
        Map<String,String> map = new HashMap<>();
        map.put("uid",PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("log", MyApplication.jd);
        map.put("lat",MyApplication.wd);
        map.put("page",pageNum+"");
        map.put("type","near");
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=index&a=search1", map, new OkHttpClientManager.ResultCallback<NearStoreResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                storeRefreshLayout.endRefreshing();
                storeRefreshLayout.endLoadingMore();
            }

            @Override
            public void onResponse(NearStoreResponse response) {
                storeRefreshLayout.endRefreshing();
                storeRefreshLayout.endLoadingMore();
                // Example: pages 1 and 2 return stores, so pageNum reaches 3; page 3 returns none,
                // so isLoadMore turns false and pageNum stays 3.
                if(response.getList().size()>0){
                    pageNum++;
                }else{
                    isLoadMore = false;
                }
                nearStoreAdapter.addMoreDatas(response.getList());
            }
        });
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        // The payload must be a String holding the id and distance joined by "<>", e.g. "12<>300m"
        // gives id "12" and distance "300m"; without the separator, index 1 throws
        // ArrayIndexOutOfBoundsException.
        String [] idAndDistance = ((String)o).split("<>");
        Bundle bundle = new Bundle();
        bundle.putString("ui.storedetail.id",idAndDistance[0]);
        bundle.putString("distance",idAndDistance[1]);
        readyGo(StoreDetailActivity.class,bundle);
    }

    @Override
    public void Locationresults() {
        // Reads the fix from the application instance and stores it as strings in the static
        // fields that loadStores sends: wd as latitude and jd as longitude.
        String latitude = "" + application.getLatitude();
        String longitude = "" + application.getLongitude();
        Trace.i( "weizhi" , "位置    " + latitude + "~~~" + longitude);
        MyApplication.wd = latitude;
        MyApplication.jd = longitude;
        Trace.i( "info" , "经度----------" + longitude + " , 纬度--------" + latitude );
    }
}
