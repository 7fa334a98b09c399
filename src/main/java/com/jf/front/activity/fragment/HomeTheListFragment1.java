/*
 * A paged list of friends shown in a vertical RecyclerView, with the list data, page counter and
 * loading handled by BasePageFragment. This subclass builds the adapter over the inherited
 * listFriends list, appends each page the base class delivers, and points the adapter back at that
 * list on refresh. It holds keyword, type and sex filter strings, empty by default, and returns
 * them through the getCurrent* overrides. A tapped row opens FriendInfoActivity with the row's
 * string payload.
 */
package com.jf.front.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.adapter.HomeFragmentListAdapter;
import com.jf.front.bean.Friend;
import com.jf.front.mylibrary.eventbus.EventCenter;
import com.jf.front.mylibrary.widgets.Divider;

import java.util.List;

public class HomeTheListFragment1 extends BasePageFragment {


    private String keyWord = "";
    private String type ="";
    private String user_sex = "";

    private HomeFragmentListAdapter listAdapter ;

    @Override
    protected void setAdapterLayoutManager() {
        // The adapter is built over the inherited listFriends list, and this fragment receives its
        // item clicks through onItemClick.
        listAdapter = new HomeFragmentListAdapter(getActivity(), listFriends,"0");
        listAdapter.setClickListener(this);

        mDataRv.addItemDecoration(new Divider(getActivity()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mDataRv.setLayoutManager(linearLayoutManager);
        mDataRv.setAdapter(listAdapter);
    }

    @Override
    protected void notifyAdapter(List<Friend> response) {
        // Each delivered page is appended after the rows already shown rather than replacing them.
        listAdapter.addMoreDatas(response);
    }

    @Override
    protected void onRefreshBegain() {
        listAdapter.setDatas(listFriends);
        notifyDataChanged();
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
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onItemClick(View view, int position, Object o) {
        Bundle bundle = new Bundle();
        // The click payload must be a String, or this cast throws ClassCastException.
        bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", (String)o);
        readyGo(FriendInfoActivity.class,bundle);
    }

    /**
     * 回到第一页并刷新列表
     */
    public void startRefresh(){
        // Paging goes back to page 1 before the adapter is re-bound, so the next load starts from
        // the first page.
        currentPage = 1;
        listAdapter.setDatas(listFriends);
        listAdapter.notifyDataSetChanged();
        notifyDataChanged();
    }



    public String getKeyWord() {
        return keyWord;
    }

    @Override
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    @Override
    protected String getCurrentSex() {
        return getUser_sex();
    }

    @Override
    protected String getCurrentType() {
        return getType();
    }

    @Override
    protected String getCurrentKeyWord() {
        return getKeyWord();
    }
}
