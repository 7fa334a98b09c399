/*
 * Caches the photo, distance and sex-icon views of one grid cell, looked up once by id when the
 * holder is created so binding can reuse them.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;

class NeadPeopleGridHolder extends RecyclerView.ViewHolder{
    ImageView ivNeadPeoplePhoto;
    TextView tvNeadPeopleDistance;
    ImageView ivFriendSex;

    public NeadPeopleGridHolder(View itemView) {
        super(itemView);
        ivNeadPeoplePhoto= (ImageView) itemView.findViewById(R.id.ivNeadPeoplePhoto);
        tvNeadPeopleDistance= (TextView) itemView.findViewById(R.id.tvNeadPeopleDistance);
        ivFriendSex= (ImageView) itemView.findViewById(R.id.ivFriendSex);
    }
}
