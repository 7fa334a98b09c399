package com.jf.front.activity.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jf.front.R;

/**
 * Holder for one store comment of CommentAdapter: the commenter's photo and name, the time and
 * the text.
 */
class CommentHolder extends RecyclerView.ViewHolder {
    ImageView ivUserPhoto;
    TextView tvUserName, tvAddTime, tvCommentContent;

    public CommentHolder(View itemView) {
        super(itemView);
        ivUserPhoto = (ImageView) itemView.findViewById(R.id.ivUserPhoto);
        tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        tvAddTime = (TextView) itemView.findViewById(R.id.tvAddTime);
        tvCommentContent = (TextView) itemView.findViewById(R.id.tvCommentContent);
    }
}
