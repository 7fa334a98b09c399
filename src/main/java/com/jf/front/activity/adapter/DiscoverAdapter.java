/*
 * Backs a list of feed posts (DiscoverResponse). Each row shows the poster's avatar, a sex and age
 * badge, the text, a picture grid, a nested comment list, and like and comment counts. Rows are
 * reused through a MineCicleHolder kept in the view tag, and new child adapters are set on the
 * grid and the comment list at every bind. Comment and like taps are not handled here. They go to
 * an OnCommentEditListener, and the host then calls onThumb or onAddComment with updated data,
 * which is copied into the matching post before the list refreshes.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jf.front.MyApplication;
import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;
import com.jf.front.activity.ViewPicAvtivity;
import com.jf.front.bean.response.DiscoverResponse;
import com.jf.front.mylibrary.utils.CommonUtils;
import com.jf.front.util.ImageLoaderHelper;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.util.ToastUtils;
import com.jf.front.widget.MineGridView;
import com.jf.front.widget.MineListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器动态
 */
public class DiscoverAdapter extends BaseAdapter {
    /**
     * The Activity both inflates rows and starts the friend-info and picture-viewer screens.
     */
    private Activity context;
    private List<DiscoverResponse> mDatas;
    private LayoutInflater layoutInflater;
    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;
    private OnCommentEditListener onCommentEditListener;

    /**
     * A scratch list, filled with one post's picture paths when a grid cell is tapped and cleared
     * after startActivity, so paths from one tap do not pile up on the next.
     */
    private ArrayList<String> minePhotos = new ArrayList<String>();

    public DiscoverAdapter(Activity context, List<DiscoverResponse> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        setData(data);
        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(context);
    }

    /**
     * Host callbacks. onCommentEdit gets type 0 and the post's row position for a new comment, or
     * type 1 and the tapped comment's index for a reply. onCommentThumb gets a like tap with the
     * post id, the row's tvAddOne view and the post.
     */
    public interface OnCommentEditListener {
        void onCommentEdit(DiscoverResponse response, int position, int type);

        void onCommentThumb(String discoverId, TextView tvAddOne, DiscoverResponse response);
    }

    public void setOnCommentEditListener(OnCommentEditListener onCommentEditListener) {
        this.onCommentEditListener = onCommentEditListener;
    }

    /**
     * Null or empty data becomes a new ArrayList, so mDatas is never null; a non-empty list is
     * kept by reference, and no refresh is triggered here.
     */
    public void setData(List<DiscoverResponse> data) {
        if (data != null && data.size() > 0) {
            mDatas = data;
        } else {
            mDatas = new ArrayList<>();
        }
    }

    /**
     * Appends a page of posts and refreshes the view; the argument must be non-null, because
     * addAll would throw on null.
     */
    public void addMoreData(List<DiscoverResponse> data) {
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Holds the post most recently liked through onThumb with type 0, and getView compares each
     * row's id against it; type 1 clears it.
     */
    private DiscoverResponse discoverRes = null;

    /**
     * 0 --- 点赞
     * 1 --- 取消点赞
     *
     * @param discover
     * @param type
     */
    public void onThumb(DiscoverResponse discover, int type) {
        switch (type) {
            case 0:
                discoverRes = discover;
                break;
            case 1:
                discoverRes = null;
                break;
        }
        for (DiscoverResponse response : mDatas) {
            if (response.getId().equals(discover.getId())) {
                response.setLike(discover.getLike());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the updated comment list into each post whose id matches; the post passed in is never
     * added to mDatas, so an id not in the list changes nothing.
     */
    public void onAddComment(DiscoverResponse discover) {
        for (DiscoverResponse response : mDatas) {
            if (response.getId().equals(discover.getId())) {
                response.setComment(discover.getComment());
                notifyDataSetChanged();
            }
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        MineCicleHolder holder;
        // Only a new row looks up its child views; a recycled row gets them back from its tag.
        if (convertView == null) {
            holder = new MineCicleHolder();
            convertView = layoutInflater.inflate(R.layout.layout_dynamic_item, null);
            holder.ivMineUserPhoto = (ImageView) convertView.findViewById(R.id.ivMineUserPhoto);
            holder.tvMineDynamicTime = (TextView) convertView.findViewById(R.id.tvMineDynamicTime);
            holder.ivFriendSex_sex = (ImageView) convertView.findViewById(R.id.ivFriendSex_sex);
            holder.tvNeadPeopleAge_age = (TextView) convertView.findViewById(R.id.tvNeadPeopleAge_age);
            holder.viewSex_layout = (LinearLayout) convertView.findViewById(R.id.viewSex_layout);
            holder.tvnickname = (TextView) convertView.findViewById(R.id.tvnickname);
            holder.tvMineDynamicContent = (TextView) convertView.findViewById(R.id.tvMineDynamicContent);
            holder.gvMinePhoto = (MineGridView) convertView.findViewById(R.id.gvMinePhoto);
            holder.tvCircleDZ = (TextView) convertView.findViewById(R.id.tvCircleDZ);
            holder.tvCirclePL = (TextView) convertView.findViewById(R.id.tvCirclePL);
            holder.tvAddOne = (TextView) convertView.findViewById(R.id.tvAddOne);
            holder.layoutThumb = convertView.findViewById(R.id.layoutThumb);
            holder.ivThumbUp = (ImageView) convertView.findViewById(R.id.ivThumbUp);
            holder.lvMinecomment = (MineListView) convertView.findViewById(R.id.lvMinecomment);
            holder.layoutPL = (LinearLayout) convertView.findViewById(R.id.layoutPL);

            convertView.setTag(holder);
        } else {
            holder = (MineCicleHolder) convertView.getTag();
        }

        final DiscoverResponse discoverResponse = mDatas.get(position);
        //头像设置
        if (discoverResponse.getUser_nickname().equals("匿名用户")) {
            holder.ivMineUserPhoto.setImageResource(R.drawable.niming_photo);
            holder.viewSex_layout.setVisibility(View.GONE);
        } else {
            holder.viewSex_layout.setVisibility(View.VISIBLE);
            MyApplication.utilAsyncBitmap.get("http://media.example/" + discoverResponse.getUser_pic_url(), holder.ivMineUserPhoto);
        }
        // Tapping the avatar opens the poster's profile, with the uid passed as an extra under the
        // FriendInfoActivity tag key; an anonymous post shows a short toast instead.
        holder.ivMineUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //昵称
                if (discoverResponse.getUser_nickname().equals("匿名用户")) {
                    ToastUtils.showToastShort("匿名用户不可以看其资料！");
                } else {
                    //进好友资料页面
                    Intent intent = new Intent(context, FriendInfoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("com.jf.front.activity.FriendInfoActivity.tag", discoverResponse.getUid());
                    context.startActivity(intent);
                }
            }
        });
        //文字内容
        if (TextUtils.isEmpty(discoverResponse.getContents())) {
            holder.tvMineDynamicContent.setVisibility(View.GONE);
        } else {
            holder.tvMineDynamicContent.setVisibility(View.VISIBLE);
        }
        holder.tvMineDynamicContent.setText(discoverResponse.getContents());
        /*******************发送动态时间**************************/

        holder.tvMineDynamicTime.setText(discoverResponse.getPublish_time());
        holder.tvnickname.setText(discoverResponse.getUser_nickname());

        //性别
        if ("1".equals(discoverResponse.getUser_sex()) || CommonUtils.isEmpty(discoverResponse.getUser_sex())
                || "0".equals(discoverResponse.getUser_sex())) {
            holder.viewSex_layout.setBackgroundResource(R.drawable.bg_sex_m);
            holder.ivFriendSex_sex.setImageResource(R.drawable.nan_22);
        } else if (discoverResponse.getUser_sex().equals("2")) {
            holder.viewSex_layout.setBackgroundResource(R.drawable.bg_sex_w);
            holder.ivFriendSex_sex.setImageResource(R.drawable.nv_22);
        }

        //年龄
        if (!("".equals(discoverResponse.getUser_age())) && !(CommonUtils.isEmpty(discoverResponse.getUser_age()))) {
            holder.tvNeadPeopleAge_age.setText(discoverResponse.getUser_age());
        } else {
            holder.tvNeadPeopleAge_age.setText("...");
        }
        //圈子配图
        final MineCicleHolder finalHolder = holder;
        // A new DiscoverPhotoAdapter is built at each bind, so a recycled grid always shows this
        // post's pictures.
        holder.gvMinePhoto.setAdapter(new DiscoverPhotoAdapter(context, discoverResponse.getPic_news_url()));
        holder.gvMinePhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the post's full list of picture paths and passes it with the tapped
                // index, so the viewer opens at that picture and can page through the rest.
                for (DiscoverResponse.PicNewsUrlEntity picNewsUrl : discoverResponse.getPic_news_url()) {
                    minePhotos.add(picNewsUrl.getPic());
                }
                //进入图片查详情
                Intent intent = new Intent(context, ViewPicAvtivity.class);
                intent.putStringArrayListExtra("genqianer.ui.photocheck.pageCount", minePhotos);
                intent.putExtra("genqianer.ui.photocheck.page.item", position);
                context.startActivity(intent);
                notifyDataSetChanged();
                minePhotos.clear();
            }
        });
        //评论
        List<DiscoverResponse.CommentEntity> comments = discoverResponse.getComment();
        // The nested comment list gets a new adapter at each bind; getComment must return a
        // non-null list, because its size also feeds the comment count below.
        holder.lvMinecomment.setAdapter(new DiscoverCommentListAdapter(context, comments));
        holder.lvMinecomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped comment's index in the nested list, not the post's
                // row. A reply to one's own comment is refused by comparing the comment's sender
                // id with the stored login uid.
                String uid = discoverResponse.getComment().get(position).getFromID();
                if (PreferenceUtil.readString("com.jf.front.user.loginuid").equals(uid)) {
                    Toast.makeText(context, "自己不能回复自己", Toast.LENGTH_LONG).show();
                } else {
                    if (onCommentEditListener != null) {
                        onCommentEditListener.onCommentEdit(discoverResponse, position, 1);
                    }
                }
            }
        });
        // Both counts are the sizes of the post's comment and like lists, turned into text.
        holder.tvCirclePL.setText("" + comments.size());
        holder.tvCircleDZ.setText("" + discoverResponse.getLike().size());
        //点赞
        holder.layoutThumb.setEnabled(true);
        holder.layoutThumb.setClickable(true);
        holder.layoutThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The area is disabled only while the host's onCommentThumb runs, and is turned
                // back on as soon as that call returns; with no listener it simply stays enabled.
                if (onCommentEditListener != null) {
                    finalHolder.layoutThumb.setEnabled(false);
                    finalHolder.layoutThumb.setClickable(false);
                    onCommentEditListener.onCommentThumb(discoverResponse.getId(), finalHolder.tvAddOne, discoverResponse);
                }
                finalHolder.layoutThumb.setEnabled(true);
                finalHolder.layoutThumb.setClickable(true);
            }
        });
        if (discoverRes != null) {
            if (discoverRes.getId().equals(discoverResponse.getId())) {
                holder.ivThumbUp.setImageResource(R.drawable.liked);
            }
        } else {
            holder.ivThumbUp.setImageResource(R.drawable.like);
        }

        // This runs after the discoverRes check, so the post's liked flag decides the final icon:
        // "1" shows liked, and anything else shows the plain icon.
        if (discoverResponse.getLiked().equals("1")) {
            holder.ivThumbUp.setImageResource(R.drawable.liked);
        } else {
            holder.ivThumbUp.setImageResource(R.drawable.like);
        }

        // The comment button passes the post's row position with type 0, which tells the host this
        // is a new comment on the post and not a reply.
        holder.layoutPL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCommentEditListener != null) {
                    onCommentEditListener.onCommentEdit(discoverResponse, position, 0);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a feed row's child views, looked up once when the row is first inflated.
     */
    class MineCicleHolder {

        ImageView ivMineUserPhoto;
        TextView tvMineDynamicTime;
        ImageView ivFriendSex_sex;
        TextView tvNeadPeopleAge_age;
        LinearLayout viewSex_layout;
        TextView tvnickname;
        TextView tvMineDynamicContent;
        MineGridView gvMinePhoto;
        TextView tvCircleDZ;
        TextView tvCirclePL;
        TextView tvAddOne;
        View layoutThumb;
        ImageView ivThumbUp;
        MineListView lvMinecomment;
        LinearLayout layoutPL;
    }

}
