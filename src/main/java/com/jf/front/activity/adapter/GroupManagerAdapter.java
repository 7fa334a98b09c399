/*
 * Lists friend groups as single text rows whose data comes from MyApplication.getGroupResponseList
 * rather than from the caller. setDatas reads that list again, so after the groups change the
 * owner calls setDatas and then notifyDataSetChanged to refresh. A tap on a row's name text sends
 * the group id and name to OnGroupClickListener.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.bean.response.FriendGroupResponse;

import java.util.List;

public class GroupManagerAdapter extends BaseAdapter {
    private List<FriendGroupResponse> groupResponses;


    /**
     * Receives the id and name of the tapped group.
     */
    public interface OnGroupClickListener {
        void onGroupItemClick(String groupId, String groupName);
    }
    private LayoutInflater layoutInflater;

    private OnGroupClickListener onGroupClickListener;
    public void setOnGroupClickListener(OnGroupClickListener onGroupClickListener) {
        this.onGroupClickListener = onGroupClickListener;
    }

    public GroupManagerAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        setDatas();
    }

    public void setDatas() {
        groupResponses = MyApplication.getGroupResponseList();
    }

    @Override
    public int getCount() {
        return groupResponses.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the group's name string, not the group object.
        return groupResponses.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_group, parent, false);
            viewHolder = new GroupViewHolder();
            viewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.tvGroupName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        final FriendGroupResponse response = groupResponses.get(position);
        viewHolder.tvGroupName.setText(response.getName());
        // The click listener sits on the name text view, not on the whole row. It is rebuilt on
        // each bind so it captures this position's group, and with no listener set a tap does
        // nothing.
        viewHolder.tvGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGroupClickListener != null) {
                    onGroupClickListener.onGroupItemClick(response.getId(), response.getName());
                }
            }
        });
        return convertView;
    }

    class GroupViewHolder {
        TextView tvGroupName;
    }
}
