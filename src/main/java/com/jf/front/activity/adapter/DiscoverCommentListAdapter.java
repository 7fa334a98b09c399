/*
 * Fills a nested list with one row per comment on a feed post, showing the commenter's avatar,
 * nickname, time and text. When a comment answers someone, a reply line names that person. Rows
 * are reused through a holder kept in the view tag. The first row gets a leading icon and never
 * shows the reply line.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jf.front.R;
import com.jf.front.bean.response.DiscoverResponse;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DiscoverCommentListAdapter extends BaseAdapter {

    /**
     * Caches a comment row's views: the avatar, the first-row icon, the nickname, time and text,
     * and the reply line with its addressee label.
     */
    class CirclePhotoHolder {
        ImageView mIvUserPhoto;
        ImageView mIvFirstComment;
        TextView mTvUserNickName;
        TextView mTvUserCommentTime;
        TextView mTvUserCommentContent;

        LinearLayout layout_comment;
        LinearLayout layouthuifu;
        TextView tvtouid;
    }

    private List<DiscoverResponse.CommentEntity> responses;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;

    /**
     * The list is kept by reference and must not be null, because getCount reads its size.
     */
    public DiscoverCommentListAdapter(Context c, List<DiscoverResponse.CommentEntity> response) {
        this.responses = response;
        layoutInflater = LayoutInflater.from(c);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(c);
    }

    @Override
    public int getCount() {
        return responses.size();
    }

    @Override
    public Object getItem(int i) {
        return responses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CirclePhotoHolder holder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.layout_pl_item, null);
            holder = new CirclePhotoHolder();
            holder.mIvFirstComment = (ImageView) view.findViewById(R.id.ivFirstComment);
            holder.mIvUserPhoto = (ImageView) view.findViewById(R.id.ivUserPhoto);
            holder.mTvUserNickName = (TextView) view.findViewById(R.id.tvUserNickName);
            holder.mTvUserCommentTime = (TextView) view.findViewById(R.id.tvUserCommentTime);
            holder.mTvUserCommentContent = (TextView) view.findViewById(R.id.tvUserCommentContent);
            holder.layout_comment = (LinearLayout) view.findViewById(R.id.layout_comment);
            holder.layouthuifu = (LinearLayout) view.findViewById(R.id.layouthuifu);
            holder.tvtouid = (TextView) view.findViewById(R.id.tvtouid);
            view.setTag(holder);
        } else {
            holder = (CirclePhotoHolder) view.getTag();
        }
        Log.i("lx", "toid====" + responses.get(i).getToID());
        // A reply line shows when the target id is neither "0" nor empty. For example, a target id
        // of "15" shows the target's nickname followed by a full-width colon. The target id must
        // not be null, because equals is called on it first.
        if (!(responses.get(i).getToID().equals("0")) && !(CommonUtils.isEmpty(responses.get(i).getToID()))) {
            holder.layouthuifu.setVisibility(View.VISIBLE);
            holder.tvtouid.setText(responses.get(i).getToNickname() + "：");
        } else {
            holder.layouthuifu.setVisibility(View.GONE);
        }
        // The first comment always hides the reply line, overriding the check above, and shows the
        // leading icon. Other rows make that icon invisible rather than gone, so its space is
        // still kept.
        if (i == 0) {
            holder.layouthuifu.setVisibility(View.GONE);
            holder.mIvFirstComment.setVisibility(View.VISIBLE);
        } else {
            holder.mIvFirstComment.setVisibility(View.INVISIBLE);
        }
        //头像设置
        if (responses.get(i).getFromNickname().equals("匿名用户")) {
            holder.mIvUserPhoto.setImageResource(R.drawable.niming_side);
        } else {
            imageLoader.displayImage("http://media.example/" + responses.get(i).getFromPic(), holder.mIvUserPhoto, loaderHelper.getDisplayOptions(5));
        }
        //评论人昵称
        holder.mTvUserNickName.setText(responses.get(i).getFromNickname());
        //评论时间
        holder.mTvUserCommentTime.setText(responses.get(i).getReplies_time());
        //评论内容
        holder.mTvUserCommentContent.setText(responses.get(i).getPl_content_news());
        return view;
    }
}
