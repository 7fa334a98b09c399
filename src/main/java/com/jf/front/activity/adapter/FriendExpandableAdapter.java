/*
 * Backs an animated expandable list of friend groups. Each group row shows the group name with its
 * member count, and each child row shows one member's avatar, nickname, time, specialty, sign
 * words, skill count, sex badge and age. The group list passes through setDatas, which swaps null
 * or empty input for an empty list, and every lookup indexes that list and then the group's
 * members. Both row types recycle views through holders stored in the view tag, and each bind sets
 * text, visibility and listeners on the holder's views again. Taps and long presses on a member
 * row go to the registered OnUpdateLongClickListener.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.bean.response.FriendGroupResponse;
import com.jf.front.bean.response.FriendResponse;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.mylibrary.widgets.AnimatedExpandableListView;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    private List<FriendGroupResponse> datas;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    /**
     * Optional receiver for member taps and long presses. When it is null both gestures are
     * ignored, and a long press returns false so it is not consumed.
     */
    private OnUpdateLongClickListener onUpdateLongClickListener;
    /**
     * Supplies the display options handed to the image loader for avatars.
     */
    private ImageLoaderHelper loaderHelper;

    /**
     * Null or empty input becomes a new empty list, so getGroupCount returns 0 instead of failing.
     * A non-empty list is kept by reference.
     */
    public void setDatas(List<FriendGroupResponse> datas) {
        if (datas != null && datas.size() > 0) {
            this.datas = datas;
        } else {
            this.datas = new ArrayList<>();
        }
    }

    public FriendExpandableAdapter(Context context, List<FriendGroupResponse> groupResponses) {
        layoutInflater = LayoutInflater.from(context);
        setDatas(groupResponses);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(context);
    }

    class FriendInfoHolder {
        View layoutUpFriend;//上层View
        ImageView mIvFriendPhoto;//头像
        TextView mTvFeindName;//好友昵称
        TextView mTvFriendTime;
        TextView mTvFriendProduct;//好友专业
        TextView mTvFriendService;
        ImageView ivFriend_Sex;
        TextView tvNeadPeople_Age;
        TextView tvFriendProduct_num;
        LinearLayout view_Sex;
        TextView tvLine;
    }

    /**
     * Binds one member row by finding the member through the group index and then the member
     * index, loading the avatar and filling the text, with fallbacks for missing values. The group
     * id is read here because the long-press callback needs it alongside the member.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        FriendInfoHolder childHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_friend, parent, false);
            childHolder = new FriendInfoHolder();

            childHolder.layoutUpFriend = convertView.findViewById(R.id.layoutUpFriend);
            childHolder.mIvFriendPhoto = (ImageView) convertView.findViewById(R.id.ivFriendPhoto);
            childHolder.mTvFeindName = (TextView) convertView.findViewById(R.id.tvFeindName);
            childHolder.mTvFriendTime = (TextView) convertView.findViewById(R.id.tvFriendTime);
            childHolder.mTvFriendProduct = (TextView) convertView.findViewById(R.id.tvFriendProduct);
            childHolder.mTvFriendService = (TextView) convertView.findViewById(R.id.tvFriendService);
            childHolder.ivFriend_Sex = (ImageView) convertView.findViewById(R.id.ivFriend_Sex);
            childHolder.tvNeadPeople_Age = (TextView) convertView.findViewById(R.id.tvNeadPeople_Age);
            childHolder.view_Sex = (LinearLayout) convertView.findViewById(R.id.view_Sex);
            childHolder.tvFriendProduct_num = (TextView) convertView.findViewById(R.id.tvFriendProduct_num);
            childHolder.tvLine = (TextView) convertView.findViewById(R.id.tvLine);
            convertView.setTag(childHolder);
        } else {
            childHolder = (FriendInfoHolder) convertView.getTag();
        }
        final String groupid = datas.get(groupPosition).getId();

        // The divider view is hidden on every child row.
        childHolder.tvLine.setVisibility(View.GONE);

        final FriendResponse friendResponse = datas.get(groupPosition).getMembers().get(childPosition);

        imageLoader.displayImage("http://images.example/" + friendResponse.getPic(), childHolder.mIvFriendPhoto, loaderHelper.getDisplayOptions(5));
        childHolder.mTvFeindName.setText(friendResponse.getNickname());
        childHolder.mTvFriendTime.setText(friendResponse.getShijian());
        // An empty service text falls back to a fixed string instead of keeping the recycled row's
        // old value, and the sign words below follow the same rule.
        if (!CommonUtils.isEmpty(friendResponse.getUser_service())) {
            childHolder.mTvFriendProduct.setText(friendResponse.getUser_service());
        } else {
            childHolder.mTvFriendProduct.setText("没有任何特长");
        }

        if (CommonUtils.isEmpty(friendResponse.getSign_words())) {
            childHolder.mTvFriendService.setText("没有个人描述！");
        } else {
            childHolder.mTvFriendService.setText(friendResponse.getSign_words());
        }

        // The skill count label shows only when the count is not empty, "0" or "1". For example, a
        // count of "3" yields 等3项技能, while "1" hides the label.
        if (CommonUtils.isEmpty(friendResponse.getSkill_Count())) {
            childHolder.tvFriendProduct_num.setVisibility(View.GONE);
        } else if ("0".equals(friendResponse.getSkill_Count())) {
            childHolder.tvFriendProduct_num.setVisibility(View.GONE);
        } else if ("1".equals(friendResponse.getSkill_Count())) {
            childHolder.tvFriendProduct_num.setVisibility(View.GONE);
        } else {
            childHolder.tvFriendProduct_num.setVisibility(View.VISIBLE);
            childHolder.tvFriendProduct_num.setText("等" + friendResponse.getSkill_Count() + "项技能");
        }

        // The values "1", "0" and empty select the male background and icon, and "2" selects the
        // female ones.
        if ("1".equals(friendResponse.getUser_sex()) || CommonUtils.isEmpty(friendResponse.getUser_sex()) || "0".equals(friendResponse.getUser_sex())) {
            childHolder.view_Sex.setBackgroundResource(R.drawable.bg_sex_m);
            childHolder.ivFriend_Sex.setImageResource(R.drawable.nan_22);
        } else if (friendResponse.getUser_sex().equals("2")) {
            childHolder.view_Sex.setBackgroundResource(R.drawable.bg_sex_w);
            childHolder.ivFriend_Sex.setImageResource(R.drawable.nv_22);
        }

        // Listeners are created again on each bind so that the closures capture this row's member
        // and group id, not those of the row the view was recycled from.
        childHolder.layoutUpFriend.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onUpdateLongClickListener != null) {
                    onUpdateLongClickListener.onLongClick(friendResponse, groupid);
                    return true;
                }
                return false;
            }
        });
        childHolder.layoutUpFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onUpdateLongClickListener != null) {
                    onUpdateLongClickListener.onItemClick(friendResponse);
                }
            }
        });
        // A missing age is shown as three dots.
        if ("".equals(friendResponse.getUser_age()) || CommonUtils.isEmpty(friendResponse.getUser_age())) {
            childHolder.tvNeadPeople_Age.setText("...");
        } else {
            childHolder.tvNeadPeople_Age.setText(friendResponse.getUser_age());
        }

        return convertView;
    }

    /**
     * Counts the members of the group at groupPosition, which must exist in datas.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return datas.get(groupPosition).getMembers().size();
    }

    @Override
    public int getGroupCount() {
        return datas.size();
    }

    @Override
    public FriendGroupResponse getGroup(int groupPosition) {
        return datas.get(groupPosition);
    }

    @Override
    public FriendResponse getChild(int groupPosition, int childPosition) {
        return datas.get(groupPosition).getMembers().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are their positions, so a child id alone does not tell which group
        // it belongs to.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FriendGroupHolder groupHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_friendgroup, parent, false);
            groupHolder = new FriendGroupHolder();
            groupHolder.tvGroup = (TextView) convertView.findViewById(R.id.tvFirendGroup);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (FriendGroupHolder) convertView.getTag();
        }
        // The header text is the name followed by the member count in full-width parentheses. For
        // example, a group named Family with 3 members gives Family（3）.
        groupHolder.tvGroup.setText(datas.get(groupPosition).getName() + "（" + datas.get(groupPosition).getMembers().size() + "）");
        return convertView;
    }

    class FriendGroupHolder {
        TextView tvGroup;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Callback for member rows: onLongClick receives the member and its group id, and onItemClick
     * receives only the member.
     */
    public interface OnUpdateLongClickListener {
        void onLongClick(FriendResponse friendResponse, String groupId);

        void onItemClick(FriendResponse friendResponse);
    }

    public void setOnUpdateLongClickListener(OnUpdateLongClickListener onUpdateLongClickListener) {
        this.onUpdateLongClickListener = onUpdateLongClickListener;
    }
}
