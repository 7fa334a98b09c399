/*
 * Binds each Friend to a row of the item_second layout, putting its nickname and sign words into
 * two text views; the base adapter inflates rows and calls fillData per position.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.jf.front.R;
import com.jf.front.bean.Friend;

/**
 * Second 页面的列表适配器：每行显示一个人的昵称和签名
 */
public class SecondAdapter extends BGARecyclerViewAdapter<Friend> {

    public SecondAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_second);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Friend model) {
        helper.setText(R.id.tvSecondName, model.getUser_nickname());
        helper.setText(R.id.tvSecondSign, model.getSign_words());
    }
}
