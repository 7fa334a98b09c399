/*
 * Supplies the grid-specific pieces for the paging logic inherited from BasePageFragment. It
 * builds a four-column grid adapter over the inherited listFriends, appends each delivered page
 * and opens a friend's profile on tap. It also holds the keyword, type and sex filters that the
 * getCurrent overrides hand back to the base.
 */
package com.jf.front.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.adapter.HomeFragmentGridAdapter;
import com.jf.front.bean.Friend;
import com.jf.front.mylibrary.eventbus.EventCenter;

import java.util.List;

public class HomeTheGridFragment1 extends BasePageFragment {

    private HomeFragmentGridAdapter listAdapter;
    private String keyWord = "";  //搜索关键字
    private String type = "";
    private String user_sex = "";


    /**
     * Registers this fragment as the item click listener, so taps reach onItemClick below.
     */
    @Override
    protected void setAdapterLayoutManager() {
        listAdapter = new HomeFragmentGridAdapter(getActivity(), listFriends);
        listAdapter.setClickListener(this);
        mDataRv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mDataRv.setAdapter(listAdapter);
    }

    @Override
    protected void notifyAdapter(List<Friend> response) {
        listAdapter.addMoreDatas(response);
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
    protected void onRefreshBegain() {
        listAdapter.setDatas(listFriends);
        notifyDataChanged();
    }

    @Override
    public void onItemClick(View view, int position, Object object) {
        // The item object is cast to String and passed as the tag for the profile
        // FriendInfoActivity shows.
        Bundle bundle = new Bundle();
        bundle.putString("com.jf.front.activity.FriendInfoActivity.tag", (String) object);
        readyGo(FriendInfoActivity.class, bundle);
    }

    /**
     * Resets to page 1, rebinds and redraws the adapter, then requests through the inherited
     * notifyDataChanged.
     */
    public void startRefresh() {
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

    /**
     * The three getCurrent overrides simply return the fields set through the public setters.
     */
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
