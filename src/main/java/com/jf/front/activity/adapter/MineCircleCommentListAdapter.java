/*
 * Binds one post's comments to rows of layout_pl_item, showing each commenter's avatar, nickname,
 * time and text, plus the target nickname for replies. MineCircleAdapter creates a fresh instance
 * for each row it binds. Avatars load through Universal Image Loader with display options from
 * ImageLoaderHelper.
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
import com.jf.front.bean.response.PLResponse;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MineCircleCommentListAdapter extends BaseAdapter {
    private List<PLResponse> mDatas;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;
    public MineCircleCommentListAdapter(Context context, List<PLResponse> infos) {
        setDatas(infos);
        this.layoutInflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        this.loaderHelper = ImageLoaderHelper.getInstance(context);
    }

    /**
     * A non-empty list is kept by reference. Null or empty input becomes a new empty list, so
     * getCount never sees null.
     */
    public void setDatas(List<PLResponse> infos) {
        if (infos != null && infos.size() > 0) {
            mDatas = infos;
        } else {
            mDatas = new ArrayList<PLResponse>();
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CirclePhotoHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.layout_pl_item, null);
            holder = new CirclePhotoHolder();
            holder.mIvFirstComment = (ImageView) convertView
                    .findViewById(R.id.ivFirstComment);
            holder.mIvUserPhoto = (ImageView) convertView
                    .findViewById(R.id.ivUserPhoto);
            holder.mTvUserNickName = (TextView) convertView
                    .findViewById(R.id.tvUserNickName);
            holder.mTvUserCommentTime = (TextView) convertView
                    .findViewById(R.id.tvUserCommentTime);
            holder.mTvUserCommentContent = (TextView) convertView
                    .findViewById(R.id.tvUserCommentContent);
            holder.layout_comment = (LinearLayout) convertView
                    .findViewById(R.id.layout_comment);
            holder.layouthuifu = (LinearLayout) convertView.findViewById(R.id.layouthuifu);
            holder.tvtouid = (TextView) convertView.findViewById(R.id.tvtouid);
            convertView.setTag(holder);
        } else {
            holder = (CirclePhotoHolder) convertView.getTag();
        }
        PLResponse comment = mDatas.get(position);
        Log.i("lx","toid===="+comment.getToID());
        // A toID of "0" or empty means a plain comment and hides the reply label. Otherwise the
        // label shows the target nickname followed by a full-width colon. getToID must not be
        // null, because equals runs before the emptiness check.
        if(comment.getToID().equals("0")||CommonUtils.isEmpty(comment.getToID())){
            holder.layouthuifu.setVisibility(View.GONE);
        }else{
            holder.layouthuifu.setVisibility(View.VISIBLE);
            holder.tvtouid.setText(comment.getToNickname()+"：");
        }
        // The first row always hides the reply label, overriding the check above, and shows
        // mIvFirstComment. Other rows set that icon INVISIBLE, which keeps its space.
        if(position == 0){
            holder.layouthuifu.setVisibility(View.GONE);
            holder.mIvFirstComment.setVisibility(View.VISIBLE);
        }else{
            holder.mIvFirstComment.setVisibility(View.INVISIBLE);
        }
        // The anonymous nickname uses a local image. Other avatars load by appending getFromPic to
        // a fixed host prefix, with the options ImageLoaderHelper returns for the argument 5.
        if(comment.getFromNickname().equals("匿名用户")){
            holder.mIvUserPhoto.setImageResource(R.drawable.niming_side);
        }else{
            imageLoader.displayImage("http://img.example/"+comment.getFromPic() , holder.mIvUserPhoto,loaderHelper.getDisplayOptions(5));
        }

        // These texts are set on every bind, so a recycled row shows no earlier comment.
        holder.mTvUserNickName.setText(comment.getFromNickname());
        holder.mTvUserCommentTime.setText(comment.getReplies_time());
        holder.mTvUserCommentContent.setText(comment.getPl_content_news());
        return convertView;
    }

    /**
     * Caches one comment row's child views and is stored as the row's tag.
     */
    class CirclePhotoHolder {
        ImageView mIvFirstComment;
        ImageView mIvUserPhoto;
        TextView mTvUserNickName;
        TextView mTvUserCommentTime;
        TextView mTvUserCommentContent,tvtouid;
        LinearLayout layout_comment,layouthuifu;
    }
}
