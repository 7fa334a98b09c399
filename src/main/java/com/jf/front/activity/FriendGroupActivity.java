/*
 * Lists the user's friend groups through GroupManagerAdapter, below a header row for adding a new
 * group. The header opens EditGroupActivity in add mode. Tapping a group, reported through the
 * OnGroupClickListener callback, opens it in edit mode with that group's id and name. A receiver
 * registered in initViewsAndEvents and unregistered in onDestroy reloads the adapter when a
 * ".activity.friendgroup.update.success" broadcast arrives.
 */
package com.jf.front.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.activity.adapter.GroupManagerAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.netstatus.NetUtils;

/**
 * 好友分组管理
 */
public class FriendGroupActivity extends BaseActivity implements GroupManagerAdapter.OnGroupClickListener {
    private ListView lvGFriend;
    private GroupManagerAdapter managerAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Created in initViewsAndEvents and released in onDestroy, so that setup must have run before
     * the activity is destroyed.
     */
    private UpdateGroupReceiver groupReceiver;


    @Override
    protected void nextActivity() {

    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.friend_groupmanager);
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
        return R.layout.activity_friendgroup;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initViewsAndEvents; unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        unregisterReceiver(groupReceiver);
    }

    @Override
    protected void initViewsAndEvents() {
        setNoNext();
        lvGFriend = (ListView) findViewById(R.id.lvGFriend);
        IntentFilter groupFilter = new IntentFilter();
        groupFilter.addAction(".activity.friendgroup.update.success");
        groupReceiver = new UpdateGroupReceiver();
        // Registered through Context.registerReceiver, so it hears broadcasts sent with this
        // action on the context, not ones sent only through LocalBroadcastManager.
        registerReceiver(groupReceiver, groupFilter);
        managerAdapter = new GroupManagerAdapter(this);
        managerAdapter.setOnGroupClickListener(this);
        layoutInflater = LayoutInflater.from(this);
        // Inflated with no parent and added as a list header, so it sits above every group row and
        // shifts list positions by one.
        View headerView = layoutInflater.inflate(R.layout.item_addgroup, null);
        TextView tvAddGroup = (TextView) headerView.findViewById(R.id.tvAddGroup);
        tvAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(EditGroupActivity.ACTION_GROUP, EditGroupActivity.ACTION_GROUP_ADD);
                readyGo(EditGroupActivity.class, bundle);
            }
        });
        // The header is added before setAdapter, which older ListView versions require for
        // addHeaderView to work.
        lvGFriend.addHeaderView(headerView);
        lvGFriend.setAdapter(managerAdapter);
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
    public void onGroupItemClick(String groupId, String groupName) {
        Bundle bundle = new Bundle();
        bundle.putInt(EditGroupActivity.ACTION_GROUP, EditGroupActivity.ACTION_GROUP_EDIT);
        bundle.putString(EditGroupActivity.FLAG_EIDT_ID, groupId);
        bundle.putString(EditGroupActivity.FLAG_EIDT_NAME, groupName);
        readyGo(EditGroupActivity.class, bundle);
    }

    /**
     * 好友分组修改成功之后接收广播并刷新列表
     */
    class UpdateGroupReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // setDatas takes no arguments, so the adapter reloads from its own source, and
            // notifyDataSetChanged then redraws the rows.
            if (intent.getAction().equals(".activity.friendgroup.update.success")) {
                managerAdapter.setDatas();
                managerAdapter.notifyDataSetChanged();
            }
        }
    }
}
