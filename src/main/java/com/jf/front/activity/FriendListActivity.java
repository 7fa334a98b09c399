/*
 * Shows the signed-in user's friends in an expandable list grouped by friend group, under a header
 * with a badge counting friend requests not yet agreed to. The group list is cached in
 * MyApplication; getUserFriendList fetches it from the server, writes the cache, sends
 * ACTION_GETGROUP_SUCCESS and swaps the adapter data. Long-pressing a friend offers moving them to
 * another group or deleting them, and either request refetches the list when the server returns
 * code "0". Local broadcasts from other screens trigger a refetch or a badge recount; the
 * receivers are registered in initViewsAndEvents and unregistered in onDestroy.
 */
package com.jf.front.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.adapter.FriendExpandableAdapter;
import com.jf.front.activity.base.BaseActivity;
import com.jf.front.bean.NewFriendBean;
import com.jf.front.bean.response.Code;
import com.jf.front.bean.response.DistanceResponse;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.bean.response.FriendResponse;
import com.jf.front.mylibrary.OkHttpClientManager;
import com.jf.front.mylibrary.base.BaseAppCompatActivity;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.net.util.Trace;
import com.jf.front.mylibrary.netstatus.NetUtils;
import com.jf.front.mylibrary.widgets.AnimatedExpandableListView;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jiufu.pickerviewlibrary.OptionsPopupWindow;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.materialdialog.MaterialDialog;

import org.kymjs.kjframe.KJDB;

/*
 * 我的好友
 */
public class FriendListActivity extends BaseActivity implements FriendExpandableAdapter.OnUpdateLongClickListener {

    /**
     * The expandable friend list; it also anchors the group picker popup at the bottom of the
     * screen.
     */
    private AnimatedExpandableListView aelList;
    private FriendExpandableAdapter expandableAdapter;
    private LayoutInflater layoutInflater;
    /**
     * Badge in the list header holding the count of requests not yet agreed to; hidden, but still
     * taking space, when the count is zero.
     */
    private TextView tvNewFriendContent;

    /**
     * The receiver instances are kept in fields so onDestroy can unregister the same objects it
     * registered.
     */
    private LocalBroadcastManager localBroadcastManager;
    private ReceiverAddFriend receiverAddFriend;
    private ReceiverEditGroup receiverEditGroup;
    private ReceiverHaveNew receiverHaveNew;
    /**
     * Listens on the same action as receiverHaveNew: one recounts the badge, this one refetches
     * the list.
     */
    private ReceiverHaveNew1 receiverHaveNew1;
    private ReceiverMineFriend receiverMineFriend;


    /**
     * Data shown by the adapter; getUserFriendList replaces the reference on each successful
     * fetch, so receivers that call setDatas(groupResponses) push the most recently fetched list.
     */
    private List<FriendGroupResponse> groupResponses = new ArrayList<FriendGroupResponse>();
    private KJDB mKjdb;

    /**
     * Sent through the global sendBroadcast after each successful fetch, not through
     * localBroadcastManager.
     */
    public static final String ACTION_GETGROUP_SUCCESS = ".activity.friendgroup.update.success"; //获取分组信息成功

    /*获取所有分组名字  转移分组的OptionsPopupWindow*/
    private OptionsPopupWindow gnOptions;
    /**
     * Filled in the same order as groupResponseList, so a picker index selects the matching group.
     */
    private ArrayList<String> groupNameList = new ArrayList<>();  //存储分组名称
    /**
     * Snapshot of the cached groups taken when the picker opens; the picker callback indexes into
     * it.
     */
    private List<FriendGroupResponse> groupResponseList;

    private MaterialDialog builder;

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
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
        return R.layout.activity_friendlist;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected String setMyTitle() {
        return getString(R.string.mine_friend);
    }


    /**
     * Opens the search screen, passing the people-search type under the bundle key that screen
     * reads.
     */
    @Override
    protected void nextActivity() {
        Bundle bundle = new Bundle();
        bundle.putInt("com.searchfriend.type", FriendSearchActivity.TYPE_PEOPLE);
        readyGo(FriendSearchActivity.class, bundle);
    }

    /**
     * Loads every stored request row and counts those where isAgree() is false; e.g. three stored
     * rows with one agreed gives 2. Needs mKjdb to be set first.
     */
    private int getUnAgreeFriendSize(){
        List<NewFriendBean> newFriendBeans = mKjdb.findAll(NewFriendBean.class);
        List<NewFriendBean> beans = new ArrayList<>();
        for (int i = 0;i < newFriendBeans.size();i++){
            if (!newFriendBeans.get(i).isAgree()){
                beans.add(newFriendBeans.get(i));
            }
        }
        return beans.size();
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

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

    /**
     * Shows a two-item dialog for the long-pressed friend; id is sent to shiftGroup as the
     * friend's old group id, while the friend's own id becomes uid.
     */
    @Override
    public void onLongClick(FriendResponse friendResponse, String id) {

        final FriendResponse finalFriendResponse = friendResponse;

        // Item order matters: the click handler maps position 0 to moving the friend and any other
        // position to deleting them.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        arrayAdapter.add("转移分组");
        arrayAdapter.add("删除好友");

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (8 * scale + 0.5f);

        listView.setPadding(0, 0, 0, 0);
        listView.setDividerHeight(0);

        listView.setAdapter(arrayAdapter);
        // Final copies are needed so the anonymous click listener can capture the arguments.
        final String finalId = id;

        final MaterialDialog alert = new MaterialDialog(this).setContentView(listView);
        // Tapping outside the dialog closes it and takes no action.
        alert.setCanceledOnTouchOutside(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Deleting runs at once, with no confirmation step.
                if (position == 0) {
                    showGroupWindow(finalFriendResponse.getId(), finalId);
                    alert.dismiss();
                } else {
                    deleteThis(finalFriendResponse);
                    alert.dismiss();
                }
            }
        });

        alert.show();
    }


    /**
     * Opens the friend's profile, passing the friend id under the key the profile screen reads.
     */
    @Override
    public void onItemClick(FriendResponse friendResponse) {
        Bundle bundle = new Bundle();
        bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", friendResponse.getId());
        readyGo(FriendInfoActivity.class, bundle);
    }


    /**
     * Builds the picker from the cached groups at call time; if the cache is null or empty it
     * shows a failure toast and opens no popup.
     */
    private void showGroupWindow(final String uid, final String groupid) {
        // Cleared first so names from earlier openings don't pile up in the picker.
        if (groupNameList != null) {
            groupNameList.clear();
        }

        groupResponseList = MyApplication.getGroupResponseList();

        if (groupResponseList != null && groupResponseList.size() > 0) {
            for (int i = 0; i < groupResponseList.size(); i++) {
                groupNameList.add(groupResponseList.get(i).getName());
            }

            // The popup is created once and reused; the items and the listener are set again on
            // every call so the callback captures the current uid and groupid.
            if (gnOptions == null) {
                gnOptions = new OptionsPopupWindow(this);
            }
            gnOptions.setPicker(groupNameList);
            gnOptions.setSelectOptions(0);
            gnOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {

                    // The two groups matched by display name are sent with fixed ids, "0" and
                    // "-1", instead of their own getId(); e.g. picking "特别关注" sends newgroupid
                    // "-1", and any other group sends its server id.
                    if (groupResponseList.get(options1).getName().equals("未分组")) {
                        shiftGroup(uid, groupid, "0");
                    } else if(groupResponseList.get(options1).getName().equals("特别关注")){
                        shiftGroup(uid,groupid,"-1");
                    } else {
                        shiftGroup(uid, groupid, groupResponseList.get(options1).getId());
                    }
                }
            });
            gnOptions.showAtLocation(aelList, Gravity.BOTTOM, 0, 0);
        } else {
            ToastUtils.showToastShort("获取分组信息失败");
        }
    }

    /**
     * Posts the move with the logged-in uid as myuid and the single friend id under "uid[]". A
     * network error toasts the exception message; a reply code other than "0" is ignored without
     * notice.
     */
    private void shiftGroup(String uid, String groupid, String newgroupid) {
        Map<String, String> map = new HashMap<>();
        map.put("myuid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("uid[]", uid);                 //uid
        map.put("groupid", groupid);           //旧分组id
        map.put("newgroupid", newgroupid);     //新分组id

        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=indexfenzu&a=update_group", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort(e.getMessage());
            }

            @Override
            public void onResponse(Code response) {
                // Only a success code refetches, so the list shows the friend under the new group.
                if (response.getCode().equals("0")) {
                    getUserFriendList();
                }
            }
        });
    }

    /**
     * Refetches each time the screen resumes, so changes made on other screens show up, in
     * addition to any fetch from initViewsAndEvents.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserFriendList();
    }

    /**
     * Posts a delete of the friend for the logged-in uid; on code "0" the list is refetched, and
     * errors only show a toast.
     */
    private void deleteThis(FriendResponse friendResponse) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));   //uid
        map.put("to_uid", friendResponse.getId());  //to_uid

        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=indexfriends&a=deletefriend", map, new OkHttpClientManager.ResultCallback<Code>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToastShort(e.getMessage());
            }

            @Override
            public void onResponse(Code response) {
                if (response.getCode().equals("0")) {
                    getUserFriendList();
                }
            }
        });
    }

    /**
     * Unregisters the five receivers created in initViewsAndEvents, which must have run before
     * this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(receiverAddFriend);
        localBroadcastManager.unregisterReceiver(receiverEditGroup);
        localBroadcastManager.unregisterReceiver(receiverHaveNew);
        localBroadcastManager.unregisterReceiver(receiverHaveNew1);
        localBroadcastManager.unregisterReceiver(receiverMineFriend);
    }

    @Override
    protected void initViewsAndEvents() {
        // The database handle is created before getUnAgreeFriendSize is called below, which reads
        // from it.
        if (mKjdb == null){
            mKjdb = KJDB.create();
        }

        layoutInflater = LayoutInflater.from(this);

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter addFriendFilter = new IntentFilter();
        // Each filter's action string must match the sender's action exactly for the receiver to
        // fire.
        addFriendFilter.addAction(".activity.newfriend.agreeadd");
        receiverAddFriend = new ReceiverAddFriend();
        localBroadcastManager.registerReceiver(receiverAddFriend, addFriendFilter);

        IntentFilter editGroupFilter = new IntentFilter(".activity.group.action.editsuccess");
        receiverEditGroup = new ReceiverEditGroup();
        localBroadcastManager.registerReceiver(receiverEditGroup, editGroupFilter);

        receiverHaveNew = new ReceiverHaveNew();
        // The same action is registered for two receivers, so one broadcast both updates the badge
        // and refetches the list.
        IntentFilter newCountFilter = new IntentFilter(".activity.newfriend.request");
        localBroadcastManager.registerReceiver(receiverHaveNew, newCountFilter);

        receiverHaveNew1 = new ReceiverHaveNew1();
        IntentFilter newRequestFilter = new IntentFilter(".activity.newfriend.request");
        localBroadcastManager.registerReceiver(receiverHaveNew1, newRequestFilter);

        receiverMineFriend = new ReceiverMineFriend();
        // Unlike the other actions this one has no leading dot; senders must use this exact
        // string.
        IntentFilter mineFriendFilter = new IntentFilter("activity.newfriend.getminefriendlist");
        localBroadcastManager.registerReceiver(receiverMineFriend, mineFriendFilter);

        View headerView = layoutInflater.inflate(R.layout.layout_expandable_header, null);
        tvNewFriendContent = (TextView) headerView.findViewById(R.id.tvNewFriendContent);
        // Initial badge value from the local store; ReceiverHaveNew recomputes it later.
        int size = getUnAgreeFriendSize();
        if (size > 0) {
            tvNewFriendContent.setVisibility(View.VISIBLE);
            tvNewFriendContent.setText(size + "");
        } else {
            tvNewFriendContent.setVisibility(View.INVISIBLE);
        }
        aelList = (AnimatedExpandableListView) findViewById(R.id.aelList);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        aelList.addHeaderView(headerView);

        headerView.findViewById(R.id.layoutFriendNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(FriendNewActivity.class);
            }
        });
        headerView.findViewById(R.id.layoutFriendGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readyGo(FriendGroupActivity.class);
            }
        });

        // The adapter starts with the cached list, which can be null or empty before the first
        // fetch.
        groupResponses = MyApplication.getGroupResponseList();
        expandableAdapter = new FriendExpandableAdapter(this, groupResponses);
        expandableAdapter.setOnUpdateLongClickListener(this);
        aelList.setAdapter(expandableAdapter);
        aelList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click so the default expand and collapse don't run,
                // leaving only the animated versions.
                if (aelList.isGroupExpanded(groupPosition)) {
                    aelList.collapseGroupWithAnimation(groupPosition);
                } else {
                    aelList.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        aelList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning false leaves child clicks to the list's default handling.
                return false;
            }
        });

        // Empty text with a background icon turns the title bar's right view into an add icon.
        setTvRight("");
        tvRight.setBackgroundResource(R.drawable.iconfont_tianjia1);

        // Cached data is shown at once and no fetch runs here; with no cache the list is fetched.
        // onResume refetches either way.
        if (groupResponses != null && groupResponses.size() > 0){
            expandableAdapter.notifyDataSetChanged();
            return;
        }else {
            getUserFriendList();
        }
    }

    private void getDistance(final FriendResponse response) {

        Map<String, String> map = new HashMap<>();

        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));
        map.put("to_uid", response.getId());

        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=me&a=distance", map, new OkHttpClientManager.ResultCallback<DistanceResponse>() {
            @Override
            public void onError(Request request, Exception e) {
                Intent intent = new Intent();
                intent.setClass(FriendListActivity.this, ChatActivity.class);
                intent.putExtra("userPhoto", "http://server.example/" + response.getPic());
                intent.putExtra("userId", response.getId());
                intent.putExtra("userNickName", response.getNickname());
                intent.putExtra("userdistance", "距离...米");
                startActivity(intent);
            }

            @Override
            public void onResponse(DistanceResponse distanceResponse) {

                Intent intent = new Intent();
                intent.setClass(FriendListActivity.this, ChatActivity.class);
                intent.putExtra("userPhoto", "http://server.example/" + response.getPic());
                intent.putExtra("userId", response.getId());
                intent.putExtra("userNickName", response.getNickname());
                if (distanceResponse != null){
                    if (distanceResponse.getCode().equals("0")) {
                        intent.putExtra("userdistance", "距离" + distanceResponse.getDistance() + "米");
                    } else {
                        intent.putExtra("userdistance", "距离...米");
                    }
                }else {
                    intent.putExtra("userdistance", "距离...米");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * Pushes the current list back into the adapter, then refetches to pick up server changes.
     */
    class ReceiverMineFriend extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits it to this one.
            if (intent.getAction().equals("activity.newfriend.getminefriendlist")) {
                expandableAdapter.setDatas(groupResponses);
                expandableAdapter.notifyDataSetChanged();
                Trace.i("info", "list    FriendNewActivity.ACTION_GETMINEFRIENDLIST");
                getUserFriendList();
            }
        }
    }

    /**
     * Recounts unagreed requests from the local store on any matching broadcast; the action isn't
     * checked here.
     */
    class ReceiverHaveNew extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int size = getUnAgreeFriendSize();
            if (size > 0) {
                tvNewFriendContent.setVisibility(View.VISIBLE);
                tvNewFriendContent.setText(size + "");
            } else {
                tvNewFriendContent.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Refetches so a new request that changed the friend data is reflected.
     */
    class ReceiverHaveNew1 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(".activity.newfriend.request")) {
                getUserFriendList();
            }
        }
    }

    /**
     * Runs after a request is agreed to elsewhere; refetches so the new friend appears in its
     * group.
     */
    class ReceiverAddFriend extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(".activity.newfriend.agreeadd")) {
                expandableAdapter.setDatas(groupResponses);
                expandableAdapter.notifyDataSetChanged();
                getUserFriendList();
            }
        }
    }

    /**
     * Runs after groups are edited on another screen; refetches so renamed, added or removed
     * groups show.
     */
    class ReceiverEditGroup extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(".activity.group.action.editsuccess")) {
                expandableAdapter.setDatas(groupResponses);
                expandableAdapter.notifyDataSetChanged();
                getUserFriendList();
            }
        }
    }

    /**
     * Fetches every group with its friends for the logged-in uid. On error nothing changes and no
     * message is shown.
     */
    private void getUserFriendList() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", PreferenceUtil.readString("com.jf.front.user.loginuid"));   //uid

        OkHttpClientManager.postAsyn("http://server.example/?g=newgenqar&m=indexfenzu&a=fenzhusuoyouxinxi", map, new OkHttpClientManager.ResultCallback<List<FriendGroupResponse>>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(List<FriendGroupResponse> response) {

                // The app-wide cache is updated first, so showGroupWindow sees the new groups the
                // next time the picker opens.
                MyApplication.setGroupResponseList(response);

                Intent intent = new Intent();
                intent.setAction(ACTION_GETGROUP_SUCCESS);
                // Global broadcast, so the local receivers above don't receive it.
                sendBroadcast(intent);

                // Both the field and the adapter now point to the new list, keeping the receivers'
                // setDatas(groupResponses) calls current.
                groupResponses = response;
                expandableAdapter.setDatas(response);
                expandableAdapter.notifyDataSetChanged();
            }
        });
    }
}
