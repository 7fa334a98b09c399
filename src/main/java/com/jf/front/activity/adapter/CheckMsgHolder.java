/*
 * Caches the avatar image and the name and time text views of an item_check_msg row, looked up
 * once when CheckMsgAdapter creates the holder.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;

class CheckMsgHolder extends RecyclerView.ViewHolder {

    ImageView ivCheckImg;
    TextView tvCheckUserName;
    TextView tvCheckUserTime;

    public CheckMsgHolder(View itemView) {
        super(itemView);
        ivCheckImg = (ImageView) itemView.findViewById(R.id.ivCheckImg);
        tvCheckUserName = (TextView) itemView.findViewById(R.id.tvCheckUserName);
        tvCheckUserTime = (TextView) itemView.findViewById(R.id.tvCheckUserTime);
    }
}
