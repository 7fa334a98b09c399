/*
 * Feeds a RecyclerView with one row per CheckUser. onCreateViewHolder inflates item_check_msg into
 * a CheckMsgHolder, and onBindViewHolder fills in the nickname, the time and a thumbnail loaded by
 * Glide. A row tap goes to an optional OnRecyclerItemClickListener along with that user's uid. The
 * item count is always the size of the list given to the constructor.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jf.front.R;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.CheckUser;

import java.util.List;

public class CheckMsgAdapter extends RecyclerView.Adapter<CheckMsgHolder> {
    private List<CheckUser> mDatas;
    private LayoutInflater layoutInflater;
    private Activity activity;
    private OnRecyclerItemClickListener clickListener;

    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it appear only after the
     * caller notifies the adapter; it must not be null, since getItemCount reads its size.
     */
    public CheckMsgAdapter(Activity activity, List<CheckUser> datas) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        mDatas = datas;
    }

    @Override
    public CheckMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_check_msg, parent, false);
        return new CheckMsgHolder(view);
    }

    @Override
    public void onBindViewHolder(final CheckMsgHolder holder, int position) {
        final CheckUser checkUser = mDatas.get(position);
        holder.tvCheckUserName.setText(checkUser.getUser_nickname());
        holder.tvCheckUserTime.setText(checkUser.getTime());
        // The thumbnail path is appended to the fixed media prefix, and caching both the source
        // and the resized image lets a recycled row reload it from disk.
        Glide.with(activity)
                .load("http://media.example/" + checkUser.getUser_pic_thumb())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(holder.ivCheckImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so one set after binding still
                // works; getLayoutPosition gives the row's current position rather than the one it
                // had at bind time.
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), checkUser.getUid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
