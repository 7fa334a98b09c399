package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jf.front.R;

/**
 * Holder for one picked image of PublishAdapter: the picture and its delete mark.
 */
class PublishViewHolder extends RecyclerView.ViewHolder {
    ImageView img_publish;
    ImageView img_delete;

    public PublishViewHolder(View itemView) {
        super(itemView);
        img_publish = (ImageView) itemView.findViewById(R.id.img_publish);
        img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
    }
}
