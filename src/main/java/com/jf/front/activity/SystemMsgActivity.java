/*
 * Lists the communities the logged-in user has joined. The list is fetched again on each onResume
 * and replaces the adapter data. The adapter calls back here for row taps, which open that
 * community's message list, and for leave requests, which post to the server and drop the row on
 * success. A local broadcast receiver, registered in initViewsAndEvents and unregistered in
 * onDestroy, redraws the rows when a read-state broadcast arrives.
 */
package com.jf.front.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jf.front.R;
import com.jf.front.activity.adapter.SystemMsgAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.SystemMsg;
import com.jf.front.bean.response.Code;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.widgets.Divider;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社群消息
 */
public class SystemMsgActivity extends BaseActivity implements OnRecyclerItemClickListener, SystemMsgAdapter.OnUnFollowCallBackListener {


    private RecyclerView rvSystemMsg;
    private SystemMsgAdapter msgAdapter;//社群列表适配器
    /**
     * Starting empty list given to the adapter; later fetches give the adapter a new list through
     * setDatas.
     */
    private List<SystemMsg> datas = new ArrayList<>();
    private ReceiverMessage receiverMessage;
    private LocalBroadcastManager broadcastManager;


    /**
     * The right title text is set to add in initViewsAndEvents; this opens the search screen with
     * the community search type.
     */
    @Override
    protected void nextActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("com.searchfriend.type", FriendSearchActivity.TYPE_ASSOCIATION);
        readyGo(FriendSearchActivity.class, bundle);

    }

    @Override
    protected String setMyTitle() {
        return "社群消息";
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
        return R.layout.activity_systemmsg;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }


    /**
     * Leaves the community of the given row by posting the stored uid and the group id. Only
     * response code 0 removes the row, at the position captured when the request was sent; other
     * codes are only logged, and errors are shown as a toast.
     */
    @Override
    /**
      取消关注
     */
    public void onUnfollow(final SystemMsg msg, final int position) {

        Map<String, String> map = new HashMap<>();
        //1.用户ID
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        //2.社群id
        map.put("groupid", msg.getGroupid());

        Trace.i("remove","退出社群.........groupid.."+msg.getGroupid());
       //退出社群
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=community&a=group_leave", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort("error    " + e.getMessage());
            }

            @Override
            public void onResponse(Code response) {
                if (response.getCode().equals("0")){
                    msgAdapter.onRemove(position);
                }else {

                    Trace.i("remove","bdjsbabdsa      "+response.toString());
                }
            }
        });
    }


    /**
     * Unregisters the receiver that initViewsAndEvents registers, so the two calls must stay
     * paired.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        broadcastManager.unregisterReceiver(receiverMessage);
    }
    @Override
    protected void initViewsAndEvents() {
        receiverMessage = new ReceiverMessage();
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        // Only this action is delivered; onReceive checks it again before redrawing.
        intentFilter.addAction(".ui.message.info.isread");
        broadcastManager.registerReceiver(receiverMessage, intentFilter);

        tvRight.setText(R.string.add);
        rvSystemMsg = (RecyclerView) findViewById(R.id.rvSystemMsg);
        // This activity serves as both the row-click callback and the leave callback.
        msgAdapter = new SystemMsgAdapter(this, datas);
        msgAdapter.setClickListener(this);
        msgAdapter.setCallBackListener(this);
        rvSystemMsg.addItemDecoration(new Divider(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSystemMsg.setLayoutManager(linearLayoutManager);
        rvSystemMsg.setAdapter(msgAdapter);

    }

    /**
     * Fetching here keeps the list current after returning from the message list or search
     * screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSystemMsgList();
    }

    private void getSystemMsgList() {
        /** 获取社群列表 */
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        OkHttpClientManager.postAsyn("http://api.example/?g=newgenqar&m=community&a=grouplists", map, new OkHttpClientManager.ResultCallback<List<SystemMsg>>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort(e.getMessage());
                Trace.i("info", "getMineJoinSystem    response   null");
            }

            @Override
            public void onResponse(List<SystemMsg> response) {
                Trace.i("info", "getMineJoinSystem    response   " + response.size());
                // Replaces the whole list instead of merging, so communities left on the server
                // disappear from the rows.
                msgAdapter.setDatas(response);
                msgAdapter.notifyDataSetChanged();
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
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        SystemMsg msg = (SystemMsg) object;
        Bundle bundle = new Bundle();

        bundle.putString(".messagelist.name.title", msg.getName());
        bundle.putString("groupid",msg.getGroupid());

        // isadmin is a string flag; only 1 passes true, and any other value passes false.
        if (msg.getIsadmin().equals("1")) {//如果是管理员
            bundle.putBoolean("isadmin", true);
        } else bundle.putBoolean("isadmin", false);
        readyGo(MessageListActivity.class, bundle);
    }


    /**
     * Redraws the existing rows without fetching, so it only shows state the adapter's data
     * already holds.
     */
    class ReceiverMessage extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(".ui.message.info.isread")) {
                msgAdapter.notifyDataSetChanged();
                Trace.i("info", "系统消息  接收到广播*****/////");
            }
        }
    }
}
