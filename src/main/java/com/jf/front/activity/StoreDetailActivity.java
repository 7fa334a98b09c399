/*
 * Shows one merchant's details. It reads the store id and a distance from the launching extras,
 * then starts two independent asynchronous requests: one for the photo album and one for the store
 * profile. The album response fills mAltras and makes the cover picture clickable, and tapping the
 * cover then opens the photo viewer. The profile response fills the text views, loads the cover
 * image and parses the phone list into telArrays. A tap on the phone icon reads telArrays, so it
 * does nothing until the profile has arrived; then it either confirms the single number or first
 * offers a chooser.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jf.front.R;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.StoreDetail;
import com.jf.front.bean.Tel;
import com.jf.front.bean.response.AltrasResponse;
import com.jf.front.bean.response.StoreDetailResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.utils.TLog;
import com.jf.front.mylibrary.widgets.HnitDialog;
import com.jf.front.util.HttpDialogUtil;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 商家详细信息
 */
public class StoreDetailActivity extends BaseActivity implements HnitDialog.OnDialogMsgItemClickListener {

    private ImageView mIvStorePic, mIvTel;
    private TextView mTvStoreName, mIvIsVip, mTvIsTuan, mTvStoreDistance, mTvStoreMoods, mTvStoreLeave, mTvStoreAtlas,
            mTvStoreDeatilAddress, mTvStoreDeatilContent;

    //扩展功能测试.
    private LinearLayout debug_shangjia;

    /**
     * Picture paths from the album response, appended in server order and passed as-is to the
     * photo viewer; the list stays empty if the album request fails.
     */
    private ArrayList<String> mAltras = new ArrayList<String>();
    /**
     * Sent as the id parameter of both requests, and forwarded to the comment and debug screens.
     */
    private String currentStoreId;
    /**
     * Shown as passed in by the caller under the distance extra; it is not computed here.
     */
    private String distance;
    /**
     * Extra key under which a caller must put the store id before starting this screen.
     */
    public static final String KEY_STORE_ID = "ui.storedetail.id";
    private final int CODE_RESULT_ALTRAS = 0xCA01;
    private final int CODE_RESULT_DETAIL = 0xCA02;
    private boolean isSelect = true;
    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;


    /**
     * One number per entry of the parsed phone list; null until the profile response arrives, and
     * empty if that response has no phone list.
     */
    private String[] telArrays;

    private MaterialDialog builder;
    private MaterialDialog telBuilder;
    private HnitDialog hnitDialog;
    private TextView tvStoreComment;

    /**
     * Looks up the views and wires their clicks, then starts both requests. The cover picture
     * starts unclickable, so it cannot open an empty album before the album response enables it.
     */
    private void bindViews() {
        mIvStorePic = (ImageView) findViewById(R.id.ivStorePic);
        setViewClick(mIvStorePic);
        mIvStorePic.setClickable(false);
        mTvStoreAtlas = (TextView) findViewById(R.id.tvStoreAtlas);
        setViewClick(mTvStoreAtlas);
        mTvStoreName = (TextView) findViewById(R.id.tvStoreName);
        mIvIsVip = (TextView) findViewById(R.id.ivIsVip);
        mTvIsTuan = (TextView) findViewById(R.id.tvIsTuan);
        mTvStoreDistance = (TextView) findViewById(R.id.tvStoreDistance);
        mTvStoreMoods = (TextView) findViewById(R.id.tvStoreMoods);
        mTvStoreLeave = (TextView) findViewById(R.id.tvStoreLeave);

        mIvTel = (ImageView) findViewById(R.id.ivTel);
        setViewClick(mIvTel);
        mTvStoreDeatilAddress = (TextView) findViewById(R.id.tvStoreDeatilAddress);
        mTvStoreDeatilContent = (TextView) findViewById(R.id.tvStoreDeatilContent);
        debug_shangjia = (LinearLayout) findViewById(R.id.debug_shangjia);
        // Registered with this activity as its listener, so onClick handles it under its own id.
        debug_shangjia.setOnClickListener(this);

        tvStoreComment = (TextView) findViewById(R.id.tvStoreComment);
        setViewClick(tvStoreComment);

        // The two requests run at the same time and their callbacks may return in either order;
        // neither reads the other's result.
        getStoreAltras();// 获取相册列表
        getStoreDetail();// 获取商家详细资料

    }

    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return getResources().getString(R.string.store_detail);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Must run before initViewsAndEvents, because bindViews sends this id in both requests.
        currentStoreId = extras.getString(KEY_STORE_ID);
        distance = extras.getString("distance");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_store_detail;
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
        // Both loaders are set before bindViews because the profile callback uses them to display
        // the cover image.
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(this);
        bindViews();
        setNoNext();
    }

    /**
     * Shows a progress dialog and posts the store id. On success it fills the header and body
     * views; on error it only hides the dialog and logs, so the views stay empty and telArrays
     * stays null.
     */
    private void getStoreDetail() {

        TLog.i("info", "商家详细信息----   获取");
        HttpDialogUtil.showDialog(this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", currentStoreId);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=index&a=content", map,
                new OkHttpClientManager.ResultCallback<StoreDetailResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        HttpDialogUtil.dismissDialog();
                        TLog.i("info", "商家详细信息----   获取 OnFailed   " + request.toString() + "  msg  " + e.getMessage());
                    }


                    @Override
                    public void onResponse(StoreDetailResponse response) {
                        HttpDialogUtil.dismissDialog();
                        StoreDetail storeDetail = response.getList();
                        TLog.i("info", "商家详细信息----" + storeDetail.toString());
                        mTvStoreName.setText(storeDetail.getName());
                        // isvip and hasprom arrive as numeric strings; only the value 1 applies
                        // the badge background, and any other number leaves the view as laid out.
                        if (Integer.parseInt(storeDetail.getIsvip()) == 1) {
                            mIvIsVip.setBackgroundResource(R.drawable.bg_store_vip);
                        }
                        if (Integer.parseInt(storeDetail.getHasprom()) == 1) {
                            mTvIsTuan.setBackgroundResource(R.drawable.bg_store_tuan);
                        }

                        mTvStoreMoods.setText(storeDetail.getClicks());
                        mTvStoreLeave.setText(storeDetail.getComments());
                        // The pic field is a relative path, so the host prefix is prepended before
                        // loading.
                        imageLoader.displayImage("http://api.example/" + storeDetail.getPic(), mIvStorePic, loaderHelper.getDisplayOptions());
                        mTvStoreDistance.setText(distance + "");
                        mTvStoreDeatilAddress.setText(storeDetail.getAddress());
                        mTvStoreDeatilContent.setText(storeDetail.getContent().trim().toString());

                        Gson gson = new Gson();
                        // The tel field is itself a JSON string holding an array of phone objects,
                        // decoded here with Gson. Gson returns null for null or empty input, and
                        // the next check turns that into an empty list.
                        List<Tel> tel = gson.fromJson(storeDetail.getTel(), new TypeToken<List<Tel>>() {
                        }.getType());
                        if (tel == null) {
                            tel = new ArrayList<Tel>();
                        }

                        // For example, two entries give a two-element array, so a tap on the phone
                        // icon opens the chooser; zero entries make that tap do nothing.
                        telArrays = new String[tel.size()];
                        for (int i = 0; i < tel.size(); i++) {
                            telArrays[i] = tel.get(i).getTel();
                        }


                    }

                });

    }

    /**
     * Fetches the album. On error nothing changes, so the counter keeps its layout state and the
     * cover stays unclickable.
     */
    private void getStoreAltras() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", currentStoreId);
        Log.i("lx", "id==" + currentStoreId);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=index&a=tuji", map,
                new OkHttpClientManager.ResultCallback<AltrasResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(AltrasResponse response) {
                        for (int i = 0; i < response.getList().size(); i++) {
                            mAltras.add(response.getList().get(i).getPic());

                        }

                        // The counter shows the number of pictures (three entries display 3), and
                        // only a non-empty album makes the cover clickable.
                        if (response.getList().size() > 0) {
                            mTvStoreAtlas.setText(response.getList().size() + "");
                            mTvStoreAtlas.setVisibility(View.VISIBLE);
                            mIvStorePic.setClickable(true);
                        } else {
                            mTvStoreAtlas.setVisibility(View.GONE);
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
        return true;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return BaseAppCompatActivity.TransitionMode.RIGHT;
    }

    /**
     * Dispatches taps by view id for the cover, the phone icon, the comment link and the debug
     * panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivStorePic:
                Bundle bundle = new Bundle();
                // The viewer receives the full path list under this key; the zero transition makes
                // the switch without animation.
                bundle.putStringArrayList("genqianer.ui.photocheck.pageCount", mAltras);
                readyGo(ViewPicAvtivity.class, bundle);
                overridePendingTransition(0, 0);
                break;
            case R.id.ivTel:
                // 电话列表在详情加载完成前为空
                if (telArrays != null && telArrays.length != 0) {
                    // With several numbers, a plain list in a dialog lets the user pick one; a
                    // single number goes straight to the call confirmation.
                    if (telArrays.length > 1) {
                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                                android.R.layout.simple_list_item_1);
                        for (int j = 0; j < telArrays.length; j++) {
                            // The adapter keeps the order of telArrays, so a clicked position
                            // indexes the same number.
                            arrayAdapter.add(telArrays[j]);
                        }

                        ListView listView = new ListView(this);
                        listView.setLayoutParams(new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        float scale = getResources().getDisplayMetrics().density;
                        int dpAsPixels = (int) (8 * scale + 0.5f);
                        listView.setPadding(0, 0, 0, 0);
                        listView.setDividerHeight(0);
                        listView.setAdapter(arrayAdapter);
                        final MaterialDialog alert = new MaterialDialog(this)
                                .setTitle("")
                                .setContentView(listView);

                        alert.setTitle("请选择：");
                        alert.setCanceledOnTouchOutside(true);
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {


                                showTelDialog(telArrays[position]);


                                // The chooser closes after the confirmation dialog for the chosen
                                // number has been opened.
                                alert.dismiss();
                            }
                        });
                        alert.show();

                    } else {
                        showTelDialog(telArrays[0]);
                    }


                }
                break;
            case R.id.tvStoreComment:
                Bundle commentBundle = new Bundle();
                // The comment screen reads the store id under this key.
                commentBundle.putString("ui.StoreCommentActivity.storeid", currentStoreId);
                readyGo(StoreCommentActivity.class, commentBundle);


                break;

            case R.id.debug_shangjia://调试商家
                // The debug screen receives the store id under the cid key.
                Intent intent = new Intent();
                intent.putExtra("cid",currentStoreId);
                intent.setClass(this,DebugActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a new confirmation dialog on each call and keeps it in telBuilder, so both button
     * handlers can dismiss it.
     */
    private void showTelDialog(final String tel) {
        telBuilder = new MaterialDialog(this);

        telBuilder.setTitle("是否拨打?");
        telBuilder.setMessage(tel);

        telBuilder.setCanceledOnTouchOutside(true);
        telBuilder.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // ACTION_CALL places the call directly instead of opening the dialer with the
                // number filled in.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + tel));
                to(intent);
                telBuilder.dismiss();
            }

        });
        telBuilder.setNegativeButton("取消", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                telBuilder.dismiss();
            }
        });
        telBuilder.show();
    }

    private void to(Intent intent) {
        startActivity(intent);
    }

    /**
     * Callback from HnitDialog with the chosen number; while isSelect is set, it closes that
     * dialog and asks for call confirmation.
     */
    @Override
    public void onMsgItemClick(String text) {

        if (isSelect) {
            hnitDialog.dismiss();
            showTelDialog(text);
        }
    }


}
