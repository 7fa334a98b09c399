/*
 * Holds the layoutAddImg view, looked up once when the holder is created, so an adapter can bind
 * to it without searching again.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jf.front.R;

class AddViewHolder extends RecyclerView.ViewHolder {

    View layoutAddImg;

    public AddViewHolder(View itemView) {
        super(itemView);
        layoutAddImg = itemView.findViewById(R.id.layoutAddImg);
    }
}
