/*
 * Shows store comments in a RecyclerView, one layout_store_comment row each. The avatar is loaded
 * with Universal Image Loader, and the name, time and text are set directly. setmDatas guards
 * against a null or empty list, and addMoreData appends a further page and refreshes the view.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jf.front.R;
import com.jf.front.bean.Comment;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商铺评论的适配器
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {
    private List<Comment> mDatas;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;

    /**
     * A null or empty input is replaced by a fresh ArrayList, so mDatas is never null and
     * addMoreData can always append to it; a non-empty list is kept by reference, and no refresh
     * happens here.
     */
    public void setmDatas(List<Comment> datas) {
        if (datas != null && datas.size() > 0) {
            mDatas = datas;
        } else {
            mDatas = new ArrayList<>();
        }
    }

    public CommentAdapter(Context context, List<Comment> datas) {
        layoutInflater = LayoutInflater.from(context);
        setmDatas(datas);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(context);
    }

    /**
     * Appends to the current list, which may be the caller's own list object; a null argument
     * throws from addAll.
     */
    public void addMoreData(List<Comment> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public CommentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_store_comment, parent, false);
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentHolder holder, int position) {
        Comment comment = mDatas.get(position);
        // The avatar path is appended to the fixed media prefix and drawn with option set 3 from
        // ImageLoaderHelper.
        imageLoader.displayImage("http://media.example/" + comment.getHead(), holder.ivUserPhoto, loaderHelper.getDisplayOptions(3));
        holder.tvUserName.setText(comment.getNickname());
        holder.tvAddTime.setText(comment.getCreatetime());
        holder.tvCommentContent.setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
