/*
 * Lists the friend requests sent to the logged-in user and lets each be accepted or refused.
 * Requests are fetched by uid at startup into datas, which the adapter displays. After every
 * change, showNewFriends brings the unhandled-request records kept in KJDB back in line with the
 * request count and sends ACTION_NEWFRIEND_REQUEST as a local broadcast. A successful accept or
 * refuse removes the request from datas, and an accept also broadcasts ACTION_AGREE_ADD. If any
 * request was answered, ACTION_GETMINEFRIENDLIST is broadcast when the activity is destroyed.
 */
package com.jf.front.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.jf.front.R;
import com.jf.front.activity.adapter.FriendNewAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.NewFriendBean;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.FriendNewResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import org.kymjs.kjframe.KJDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的朋友：别人发给我的好友请求，同意或拒绝
 */
public class FriendNewActivity extends BaseActivity implements FriendNewAdapter.OnFriendAgreeListener {
    /**
     * 未处理的好友请求数变了
     */
    public static final String ACTION_NEWFRIEND_REQUEST = ".activity.newfriend.request";
    /**
     * 同意了好友请求
     */
    public static final String ACTION_AGREE_ADD = ".activity.newfriend.agreeadd";
    /**
     * 处理过请求后离开，好友列表重新获取
     */
    public static final String ACTION_GETMINEFRIENDLIST = "activity.newfriend.getminefriendlist";

    private ListView lvNewFriend;
    private FriendNewAdapter newAdapter;
    /**
     * Backs the adapter; it is refilled from the server response and shrunk by removeRequest.
     */
    private List<FriendNewResponse> datas = new ArrayList<>();
    private KJDB mKjdb;
    /**
     * Set after the first successful accept or refuse, and read only in onDestroy.
     */
    private boolean isAnswered = false;

    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return "新的朋友";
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
        return R.layout.activity_friendnew;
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
        mKjdb = KJDB.create();
        lvNewFriend = (ListView) findViewById(R.id.lvNewFriend);
        newAdapter = new FriendNewAdapter(this, datas);
        newAdapter.setAgreeListener(this);
        lvNewFriend.setAdapter(newAdapter);
        // Called only here, so the request list is fetched once per activity instance.
        getNewFriendList();
    }

    private void getNewFriendList() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfriends&a=showstatus", map, new OkHttpClientManager.ResultCallback<List<FriendNewResponse>>() {
            // A failed fetch leaves the list and the stored counts untouched.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(List<FriendNewResponse> response) {
                // A null response clears the list, and the resync that follows then counts zero
                // requests.
                datas.clear();
                if (response != null) {
                    datas.addAll(response);
                }
                showNewFriends();
            }
        });
    }

    /**
     * 显示请求列表，本地每个未处理的请求存一条 NewFriendBean（好友列表的红点数），再发广播
     */
    private void showNewFriends() {
        newAdapter.setDatas(datas);
        newAdapter.notifyDataSetChanged();
        List<NewFriendBean> beans = mKjdb.findAll(NewFriendBean.class);
        // Counts unhandled records up to the number of requests and deletes the surplus, leaving
        // agreed records alone. Example: with 5 unhandled records and 3 requests, three are
        // counted and two are deleted; with 1 record and 3 requests, one is counted and the loop
        // below saves two more.
        int unAgree = 0;
        for (NewFriendBean bean : beans) {
            if (!bean.isAgree()) {
                if (unAgree < datas.size()) {
                    unAgree++;
                } else {
                    mKjdb.delete(bean);
                }
            }
        }
        // Tops up the stored records so that the number of unhandled ones matches datas.size();
        // for an empty list nothing is saved.
        for (int i = unAgree; i < datas.size(); i++) {
            mKjdb.save(new NewFriendBean());
        }
        // Sent after the records are updated, so receivers that read the count see the new value.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_NEWFRIEND_REQUEST));
    }

    private void removeRequest(String id) {
        // Removes only the first request from that sender; break stops the loop before it reaches
        // the shifted indexes.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getFromID().equals(id)) {
                datas.remove(i);
                break;
            }
        }
    }

    @Override
    public void onAgree(final String id, final String nickname) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("to_uid", id);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfriends&a=receivefriend", map, new OkHttpClientManager.ResultCallback<Code>() {
            // The exception message is shown as it is, and the request stays in the list.
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort(e.getMessage());
            }

            @Override
            public void onResponse(Code response) {
                // Only code "0" counts as success; any other code shows the failure toast and
                // keeps the request listed.
                if (response.getCode().equals("0")) {
                    ToastUtils.showToastShort("已添加 " + nickname + " 为好友");
                    isAnswered = true;
                    // The request is dropped locally and the stored count is resynced without
                    // fetching from the server again.
                    removeRequest(id);
                    showNewFriends();
                    LocalBroadcastManager.getInstance(FriendNewActivity.this).sendBroadcast(new Intent(ACTION_AGREE_ADD));
                } else {
                    ToastUtils.showToastShort("添加好友失败！");
                }
            }
        });
    }

    @Override
    public void onRefuse(final String id) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("to_uid", id);
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=indexfriends&a=refusefriend", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort(e.getMessage());
            }

            @Override
            public void onResponse(Code response) {
                // Refusing updates the list and the count the same way accepting does, but sends
                // no ACTION_AGREE_ADD.
                if (response.getCode().equals("0")) {
                    isAnswered = true;
                    removeRequest(id);
                    showNewFriends();
                } else {
                    ToastUtils.showToastShort("拒绝失败！");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Sent before super.onDestroy, so the friend list is fetched again only when something was
        // answered here.
        if (isAnswered) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_GETMINEFRIENDLIST));
        }
        super.onDestroy();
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
}
