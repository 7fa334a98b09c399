/*
 * Caches the views of one list row, looked up by id once when the holder is created. These are the
 * photo, nickname, distance, time, age, skill texts, the sex icon and its container. The fields
 * are package-private so adapters in this package set them directly.
 */
package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;

class NeadPeopleListViewHolder extends RecyclerView.ViewHolder{
    ImageView ivNeadPeoplePhoto,ivFriendSex;
    TextView tvNeadPeopleNickName,tvNeadPeopleDistance,tvNeadPeopleTime,tvNeadPeopleAge,tv_skilltitle,tv_skillcontent
    ,tv_skillcount,tv_skilldesc;
    View viewSex;
    public NeadPeopleListViewHolder(View itemView) {
        super(itemView);
        // Each cast requires the layout view with that id to have the declared type; findViewById
        // returns null when the id is absent.
        ivNeadPeoplePhoto= (ImageView) itemView.findViewById(R.id.ivNeadPeoplePhoto);
        tvNeadPeopleNickName= (TextView) itemView.findViewById(R.id.tvNeadPeopleNickName);
        tvNeadPeopleDistance= (TextView) itemView.findViewById(R.id.tvNeadPeopleDistance);
        tvNeadPeopleTime= (TextView) itemView.findViewById(R.id.tvNeadPeopleTime);
        tvNeadPeopleAge= (TextView) itemView.findViewById(R.id.tvNeadPeopleAge);
        tv_skilltitle= (TextView) itemView.findViewById(R.id.tv_skilltitle);
        tv_skillcontent= (TextView) itemView.findViewById(R.id.tv_skillcontent);
        tv_skillcount= (TextView) itemView.findViewById(R.id.tv_skillcount);
        tv_skilldesc= (TextView) itemView.findViewById(R.id.tv_skilldesc);
        ivFriendSex= (ImageView) itemView.findViewById(R.id.ivFriendSex);
        viewSex= itemView.findViewById(R.id.viewSex);
    }
}
