/*
 * Lists SystemMsg groups, each with a name, an unread badge and a leave button. Each bind counts
 * that group's unread MessageBean rows in the local KJDB store. A row click goes to the item
 * listener and a leave click goes to OnUnFollowCallBackListener. After a leave succeeds, onRemove
 * drops the row and refreshes the list.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.base.OnRecyclerItemClickListener;
import com.jf.front.bean.MessageBean;
import com.jf.front.bean.SystemMsg;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

/**
 * 我加入的社群：每行显示社群名、未读消息数（本地 MessageBean）和“退出”按钮
 */
public class SystemMsgAdapter extends RecyclerView.Adapter<SystemMsgAdapter.SystemMsgHolder> {

    /**
     * 点击某行的“退出”时回调
     */
    public interface OnUnFollowCallBackListener {
        /**
         * Receives the group bound to the row and the row's position at click time, which onRemove
         * accepts.
         */
        void onUnfollow(SystemMsg msg, int position);
    }

    private List<SystemMsg> datas;
    private LayoutInflater layoutInflater;
    private OnRecyclerItemClickListener clickListener;
    private OnUnFollowCallBackListener callBackListener;

    public SystemMsgAdapter(Context context, List<SystemMsg> datas) {
        layoutInflater = LayoutInflater.from(context);
        setDatas(datas);
    }

    public void setClickListener(OnRecyclerItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCallBackListener(OnUnFollowCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setDatas(List<SystemMsg> datas) {
        // Null becomes an empty list; no refresh is triggered here.
        this.datas = datas != null ? datas : new ArrayList<SystemMsg>();
    }

    /**
     * 退出社群成功后移除该行
     */
    public void onRemove(int position) {
        // A position outside the list throws IndexOutOfBoundsException. The whole list is
        // refreshed, so every visible row is bound again and recounts its unread messages.
        datas.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public SystemMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMsgHolder(layoutInflater.inflate(R.layout.item_system_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(final SystemMsgHolder holder, int position) {
        final SystemMsg msg = datas.get(position);
        holder.tvName.setText(msg.getName());
        // Each bind reads every MessageBean from the local database, so binding cost grows with
        // the number of stored messages.
        int unread = getUnReadCount(msg.getGroupid());
        // The badge is hidden at 0, but its text is set either way, so a recycled row never keeps
        // another group's count.
        holder.tvUnRead.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.tvUnRead.setText(unread + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time; the SystemMsg is the one bound to this
                    // holder.
                    clickListener.onItemClick(holder.itemView, holder.getLayoutPosition(), msg);
                }
            }
        });
        holder.tvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackListener != null) {
                    callBackListener.onUnfollow(msg, holder.getLayoutPosition());
                }
            }
        });
    }

    /**
     * 本地记录的该社群未读消息数
     */
    private int getUnReadCount(String groupId) {
        // Counts beans that are unread and whose group id equals groupId. E.g. three stored
        // messages for group "7", one of them read, give 2. A null groupId always yields 0.
        int count = 0;
        for (MessageBean bean : KJDB.create().findAll(MessageBean.class)) {
            if (!bean.isRead() && groupId != null && groupId.equals(bean.getGroupId())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Caches the name, unread badge and leave views of one row.
     */
    static class SystemMsgHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvUnRead;
        TextView tvLeave;

        SystemMsgHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvSystemMsgName);
            tvUnRead = (TextView) itemView.findViewById(R.id.tvSystemMsgUnRead);
            tvLeave = (TextView) itemView.findViewById(R.id.tvSystemMsgLeave);
        }
    }
}
