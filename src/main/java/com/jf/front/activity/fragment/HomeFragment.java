/*
 * Builds the home screen: a pull-to-refresh list of friends under a header that holds an
 * auto-scrolling banner gallery and a grid of category flags. On setup, the banner and flag data
 * are fetched once by a GET. The list is filled page by page through POST requests that the
 * refresh layout starts via its delegate callbacks. currentPage and isLoadMore are the shared
 * paging state: a pull-down resets them, each non-empty reply advances the page, and load-more is
 * refused once a short or empty page arrives. A location lookup started on each refresh writes
 * coordinates into MyApplication, and later list requests send them as map_x and map_y.
 */
package com.jf.front.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.HomeActivity;
import com.jf.front.activity.HomeTypeActivity;
import com.jf.front.activity.OtherWebActivity;
import com.jf.front.activity.SearchActivity;
import com.jf.front.activity.adapter.FlagAdapter;
import com.jf.front.activity.adapter.HomeFragmentListAdapter;
import com.jf.front.activity.base.BaseFragment;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.Friend;
import com.jf.front.bean.response.SlideResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.widget.MyAdGallery;
import com.jf.front.widget.MyLocationTool;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh delegate, list item listener and location callback, so all of these
 * events land on this one instance.
 */
public class HomeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, OnRecyclerItemClickListener, View.OnClickListener, MyLocationTool.LocationResults {

    private View mHeaderView;
    private BGARefreshLayout mRefreshLayout;
    private MyAdGallery mainGallery;
    private LinearLayout layoutPoint;
    private GridView gridView;

    private RecyclerView mRecyclerView;
    private HomeFragmentListAdapter listAdapter;
    private ImageView ivSearch;
    private FlagAdapter flagAdapter;
    private MyLocationTool locationTool;
    private MyApplication application;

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
     * Four placeholder drawables handed to the gallery along with the banner URLs.
     */
    private int[] defaultImgArray = {R.drawable.icon_default_img, R.drawable.icon_default_img,
            R.drawable.icon_default_img, R.drawable.icon_default_img};
    /**
     * Banner image URLs, replaced wholesale by getPhotoList when the slide request returns, so
     * their count follows the server's banner list.
     */
    private String[] bannerImgs = {"", "", "", "",};

    private List<Friend> lists = new ArrayList<Friend>();  //我的全部数据
    private List<SlideResponse> slideResponses = new ArrayList<>();
    /**
     * Next page number to request; it starts at 1 and is incremented only after a non-empty page
     * arrives.
     */
    private int currentPage = 1;
    /**
     * Whether a load-more gesture may send another request; cleared when a page holds fewer than
     * 20 items or none.
     */
    private boolean isLoadMore = true;

    @Override
    protected void initViewsAndEvents() {
        // The device ID is read here and kept in szImei.
        TelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        szImei = TelephonyMgr.getDeviceId();
        ivSearch = (ImageView) getView().findViewById(R.id.ivSearch);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(SearchActivity.class);
            }
        });

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.rv_recyclerview_data);
        mRefreshLayout = (BGARefreshLayout) getView().findViewById(R.id.homeRefreshLayout);

        // The header is inflated detached and then handed to the refresh layout as its custom
        // header, so the gallery and flag grid sit above the list inside the refresh view.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_gallery, null);
        gridView = (GridView) mHeaderView.findViewById(R.id.flagGridView);
        flagAdapter = new FlagAdapter(getActivity(), new ArrayList<SlideResponse.FlagEntity>());
        gridView.setAdapter(flagAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("homeType", flagAdapter.getItem(position).getName());
                readyGo(HomeTypeActivity.class, bundle);
            }
        });

        // Location fixes come back through Locationresults on this fragment; the tool is asked for
        // one only when a refresh begins.
        application = MyApplication.getInstance();
        locationTool = new MyLocationTool(getActivity());
        locationTool.setOption(1000, true, false);
        locationTool.setLocationResults(this);


        mainGallery = (MyAdGallery) mHeaderView.findViewById(R.id.mainGallery);
        layoutPoint = (LinearLayout) mHeaderView.findViewById(R.id.layoutPoint);
        // The delegate must be set before beginRefreshing below, because that call drives the
        // first page load through onBGARefreshLayoutBeginRefreshing.
        mRefreshLayout.setDelegate(this);
        mRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        mRefreshLayout.setCustomHeaderView(mHeaderView, true);

        //设置分割线
        mRecyclerView.addItemDecoration(new Divider(getActivity()));
        //设置管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter wraps the same lists field that each refresh rebinds.
        listAdapter = new HomeFragmentListAdapter(getActivity(), lists, "0");
        listAdapter.setClickListener(this);
        //设置适配器数据
        mRecyclerView.setAdapter(listAdapter);

        // Banner and flags are fetched only here; pull-to-refresh reloads just the list.
        getSlide();
        mRefreshLayout.beginRefreshing();
    }

    /**
     * Posts one page request using currentPage and the coordinates MyApplication holds at that
     * moment, then settles the refresh UI and paging state. Both end calls run on success and on
     * failure, so whichever spinner started the request stops. Example: a 20-item reply on page 1
     * appends 20 rows, moves currentPage to 2 and keeps load-more on. A 7-item reply appends 7
     * rows but turns load-more off. An empty reply leaves the page unchanged and turns it off.
     */
    public void notifyDataChanged() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        params.put("page", currentPage + "");
        params.put("keyword", "");
        params.put("type", "all");
        params.put("user_sex", "");
        // map_x takes longitude (jd) and map_y takes latitude (wd), matching how Locationresults
        // stores them.
        params.put("map_x", MyApplication.jd);
        params.put("map_y", MyApplication.wd);


        OkHttpClientManager.postAsyn("http://app.example/?g=newgenqar&m=indexsouye&a=main", params,
                new OkHttpClientManager.ResultCallback<List<Friend>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        ToastUtils.showToastShort("网络连接异常...");
                    }

                    @Override
                    public void onResponse(List<Friend> response) {
                        mRefreshLayout.endRefreshing();
                        mRefreshLayout.endLoadingMore();
                        if (response.size() > 0) {
                            currentPage++;
                            if (response.size() < 20) {
                                isLoadMore = false;
                            } else {
                                isLoadMore = true;
                            }
                            listAdapter.addMoreDatas(response);
                        } else {
                            isLoadMore = false;
                        }
                    }
                }
        );
    }

    /**
     * Loads banner and flag data. On success it starts the gallery cycling every 2000 ms with dot
     * indicators in layoutPoint and fills the flag grid. On failure it only shows a toast, and the
     * flag grid keeps the empty list it was created with.
     */
    private void getSlide() {
        OkHttpClientManager.getAsyn("http://app.example/?g=newgenqar&m=indexsouye&a=slide", new OkHttpClientManager.ResultCallback<SlideResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(getActivity(), "网络连接异常……", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(final SlideResponse response) {
                bannerImgs = getPhotoList(response.getBanner());
                mainGallery.start(getActivity(), bannerImgs, defaultImgArray, 2000, layoutPoint, R.drawable.dot_focused, R.drawable.dot_normal, false);
                mainGallery.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {
                    @Override
                    public void onItemClick(int curIndex) {
                        if (response.getBanner().get(curIndex).getType().equals("1")) {
                            Intent intent = new Intent(getActivity(), SearchActivity.class);
                            intent.putExtra("isSearching", true);
                            intent.putExtra("content1", response.getBanner().get(curIndex).getContent());
                            getActivity().startActivity(intent);
                        } else if (response.getBanner().get(curIndex).getType().equals("2")) {
                            Intent intent = new Intent(getActivity(), OtherWebActivity.class);
                            intent.putExtra("BUNDLE_KEY_URL", response.getBanner().get(curIndex).getContent());
                            intent.putExtra("BUNDLE_KEY_TITLE", response.getBanner().get(curIndex).getName());
                            startActivity(intent);
                        } else if (response.getBanner().get(curIndex).getType().equals("3")) {
                            Intent intent = new Intent(getActivity(), OtherWebActivity.class);
                            intent.putExtra("BUNDLE_KEY_URL", response.getBanner().get(curIndex).getContent());
                            intent.putExtra("BUNDLE_KEY_TITLE", response.getBanner().get(curIndex).getName());
                            intent.putExtra("BUNDLE_KEY_FLAG", HomeActivity.DEVICE_FLAG);
                            startActivity(intent);
                        }
                    }
                });
                // The flag grid is filled from the same response once the gallery is set up.
                flagAdapter.setDatas(response.getFlag());
                flagAdapter.notifyDataSetChanged();
            }
        });

    }



    /**
     * Prefixes the server host to each banner's pic_big path and keeps the order, so index i of
     * the array matches banner i; an empty list gives an empty array.
     */
    private String[] getPhotoList(List<SlideResponse.BannerEntity> list) {
        String[] photoList = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            photoList[i] = "http://app.example/" + list.get(i).getPic_big();
        }
        return photoList;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Opens the category screen for a button's label, using the same homeType key as the flag
     * grid.
     */
    private void toType(Button btn) {
        Bundle bundle = new Bundle();
        bundle.putString("homeType", btn.getText().toString());
        readyGo(HomeTypeActivity.class, bundle);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        isLoadMore = true;
        listAdapter.setDatas(lists);
        listAdapter.notifyDataSetChanged();
        notifyDataChanged();
        locationTool.LocationNoDialog();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isLoadMore) {
            notifyDataChanged();
            return true;
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        Bundle bundle = new Bundle();
        bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", (String) object);
        readyGo(FriendInfoActivity.class, bundle);
    }

    @Override
    public void Locationresults() {
        String latitude = "" + application.getLatitude();
        String longitude = "" + application.getLongitude();
        Trace.i("weizhi", "位置    " + latitude + "~~~" + longitude);
        MyApplication.wd = latitude;
        MyApplication.jd = longitude;
        Trace.i("info", "经度----------" + longitude + " , 纬度--------" + latitude);
    }

    /**
     * Set from the telephony service in initViewsAndEvents.
     */
    String szImei;
    TelephonyManager TelephonyMgr;
}
