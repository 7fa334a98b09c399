/*
 * Lists check messages for one page index of MessageCheckActivity in a vertical RecyclerView and
 * opens a friend's profile when an item is tapped. onAttach keeps the host activity.
 * initViewsAndEvents later reads the currentIndex argument and asks that host for the matching
 * users, so the fragment needs both a MessageCheckActivity host and that argument.
 */
package com.jf.front.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jf.front.R;
import com.jf.front.activity.adapter.CheckMsgAdapter;
import com.jf.front.activity.base.BaseFragment;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.CheckUser;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.widgets.Divider;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */
public class MsgCheckFragment extends BaseFragment implements OnRecyclerItemClickListener {


    private RecyclerView rvCheckMsg;


    private CheckMsgAdapter checkMsgAdapter;
    private List<CheckUser> users = new ArrayList<>();
    /**
     * -1 until initViewsAndEvents reads the currentIndex argument.
     */
    private int page = -1;

    private MessageCheckActivity messageCheckActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host activity.
        messageCheckActivity = (MessageCheckActivity) activity;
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
        rvCheckMsg = (RecyclerView) getView().findViewById(R.id.rvSystemMsg);
        rvCheckMsg.addItemDecoration(new Divider(getActivity()));

        page = getArguments().getInt("currentIndex");
        // The list comes from the host saved in onAttach, which must have run first.
        users = messageCheckActivity.getDatas(page);

        checkMsgAdapter = new CheckMsgAdapter(getActivity(), users);
        checkMsgAdapter.setClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCheckMsg.setLayoutManager(linearLayoutManager);
        rvCheckMsg.setAdapter(checkMsgAdapter);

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
    protected int getContentViewLayoutID() {
        return R.layout.activity_systemmsg;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        // The adapter's object for each item must be a String uid. It is passed to
        // FriendInfoActivity under the FriendInfoActivity tag key.
        String uid = (String) object;
        Bundle bundle = new Bundle();
        bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", uid);
        readyGo(FriendInfoActivity.class, bundle);
    }

}
