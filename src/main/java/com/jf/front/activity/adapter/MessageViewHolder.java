/*
 * Holds the views of one message row, looked up by id once when the row is created so that each
 * later bind can reuse them.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;

/**
 * 社群消息列表的一行（item_message）：标题、时间和已读/未读图标
 */
class MessageViewHolder extends RecyclerView.ViewHolder {

    TextView tvMsgTitle;
    TextView tvMsgTime;
    ImageView iv;

    public MessageViewHolder(View itemView) {
        super(itemView);
        tvMsgTitle = (TextView) itemView.findViewById(R.id.tvMsgTitle);
        tvMsgTime = (TextView) itemView.findViewById(R.id.tvMsgTime);
        iv = (ImageView) itemView.findViewById(R.id.iv);
    }
}
