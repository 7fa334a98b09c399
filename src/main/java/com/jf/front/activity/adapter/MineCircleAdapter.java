/*
 * Binds a list of CircleResponse posts to rows of layout_dynamic_item: avatar, text, sex badge,
 * age, photo grid, nested comment list, and like and comment counts. Taps on the delete, like,
 * comment area and single comments go to one OnCommentEditListener. Avatar and photo taps start
 * activities directly. The host feeds results back through onThumb and onAddComment, which find
 * the held item by id, copy the new like or comment list onto it, and redraw. onThumb also sets or
 * clears lastLiked, which getView reads to choose each row's thumb icon.
 */
package com.jf.front.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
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
import com.jf.front.bean.response.CirclePhoto;
import com.jf.front.bean.response.CircleResponse;
import com.jf.front.bean.response.PLResponse;
import com.jf.front.util.PreferenceUtil;
import com.jf.front.widget.MineGridView;
import com.jf.front.widget.MineListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MineCircleAdapter extends BaseAdapter {
    /**
     * A non-empty list is kept by reference, so later remove and addMoreData also change the
     * caller's list. Null or empty input gets a fresh ArrayList instead, so mDatas is never null
     * once the constructor has run. An empty caller list is not kept, so items added to it
     * afterwards are not seen here.
     */
    public void setDatas(List<CircleResponse> infos) {
        if (infos != null && infos.size() > 0) {
            mDatas = infos;
        } else {
            mDatas = new ArrayList<CircleResponse>();
        }
    }

    /**
     * getView reads this flag on every bind and shows tvCircleDistance as VISIBLE only when it is
     * true; otherwise the view is INVISIBLE but keeps its space.
     */
    private boolean isMineCircle = false;

    public void setIsMineCircle(boolean isMineCircle) {
        this.isMineCircle = isMineCircle;
    }

    private LayoutInflater inflater;
    private Activity activity;
    private List<CircleResponse> mDatas;

    /**
     * Removes by list index and redraws. position must lie within mDatas, or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void remove(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list and redraws. A null infos makes addAll throw.
     */
    public void addMoreData(List<CircleResponse> infos) {
        mDatas.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * In onCommentEdit, type is 0 when the comment area is tapped, with the row position as
     * position. It is 1 when a single comment is tapped, with that comment's index as position.
     */
    public interface OnCommentEditListener {
        void onCommentEdit(CircleResponse circleResponse, int position, int type);
        /**
         * Called from the like area with the post id, the row's tvAddOne view and the post itself.
         * The resulting like list can be passed back through onThumb.
         */
        void onCommentThumb(String circleId, TextView tvAddOne, CircleResponse circleResponse);
        /**
         * Called from a tvCircleDistance tap with the post id and the row position, which is an
         * index usable with remove.
         */
        void onDeleteMineCircle(String circleId, int position);
    }

    /**
     * Stays null until setOnCommentEditListener is called. Every tap handler that calls it checks
     * for null first, so those taps do nothing before then.
     */
    private OnCommentEditListener onCommentEditListener;
    /**
     * Scratch list shared by all rows. Each photo-grid tap fills it with that post's photos, hands
     * it to ViewPicAvtivity, then clears it.
     */
    private ArrayList<String> minePhotos = new ArrayList<String>();
    public MineCircleAdapter(Activity activity, List<CircleResponse> infos) {
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        setDatas(infos);
    }
    public void setOnCommentEditListener(OnCommentEditListener listener) {
        this.onCommentEditListener = listener;
    }
    /**
     * type 0 records cir as lastLiked, type 1 clears it, and any other value leaves it unchanged.
     * Then each held item whose id equals cir's id takes cir's like list, with one redraw per
     * match. Example: onThumb(post with id "7", 0) makes the row for "7" draw the liked icon and
     * show its like list size as the count.
     */
    public void onThumb(CircleResponse cir, int type) {
        switch (type){
            case 0:
                lastLiked = cir;
                break;
            case 1:
                lastLiked = null;
                break;
        }
        Iterator<CircleResponse> it = mDatas.iterator();
        while(it.hasNext()){
            CircleResponse cr = it.next();
            if(cr.getId().equals(cir.getId())){
                cr.setLike(cir.getLike());
                Log.i("lx","dianzan==="+cr.getLike().size());
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies cir's comment list onto each held item with the same id and redraws. The next getView
     * rebuilds that row's nested comment list and count from the new list.
     */
    public void onAddComment(CircleResponse cir){
        Iterator<CircleResponse> it = mDatas.iterator();
        while(it.hasNext()){
            CircleResponse cr = it.next();
            if(cr.getId().equals(cir.getId())){
                cr.setComment(cir.getComment());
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
        // The id is the position, so ids shift after remove or setDatas.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView brings its holder in the tag; otherwise the row is inflated and
        // every child lookup is cached once. Each field below is reset on every bind because a
        // recycled view still shows the previous row's state.
        MineCicleHolder holder;
        if (convertView == null) {
            holder = new MineCicleHolder();
            convertView = inflater.inflate(R.layout.layout_dynamic_item, null);
            holder.ivMineUserPhoto = (ImageView) convertView
                    .findViewById(R.id.ivMineUserPhoto);
            holder.tvMineDynamicTime = (TextView) convertView
                    .findViewById(R.id.tvMineDynamicTime);
            holder.ivFriendSex_sex = (ImageView) convertView
                    .findViewById(R.id.ivFriendSex_sex);
            holder.tvNeadPeopleAge_age = (TextView) convertView
                    .findViewById(R.id.tvNeadPeopleAge_age);
            holder.viewSex_layout = (LinearLayout) convertView
                    .findViewById(R.id.viewSex_layout);
            holder.tvnickname = (TextView) convertView
                    .findViewById(R.id.tvnickname);
            holder.tvMineDynamicContent = (TextView) convertView
                    .findViewById(R.id.tvMineDynamicContent);
            holder.gvMinePhoto = (MineGridView) convertView
                    .findViewById(R.id.gvMinePhoto);
            holder.tvCircleDZ = (TextView) convertView
                    .findViewById(R.id.tvCircleDZ);
            holder.tvCirclePL = (TextView) convertView
                    .findViewById(R.id.tvCirclePL);
            holder.lvMinecomment = (MineListView) convertView.findViewById(R.id.lvMinecomment);
            holder.tvAddOne = (TextView)convertView.findViewById(R.id.tvAddOne);

            holder.layoutThumb = convertView.findViewById(R.id.layoutThumb);
            holder.ivThumbUp = (ImageView) convertView.findViewById(R.id.ivThumbUp);
            holder.layoutPL = (LinearLayout) convertView.findViewById(R.id.layoutPL);
            holder.tvCircleDistance = (TextView) convertView.findViewById(R.id.tvCircleDistance);

            convertView.setTag(holder);
        } else {
            holder = (MineCicleHolder) convertView.getTag();
        }
        if(isMineCircle){
            holder.tvCircleDistance.setVisibility(View.VISIBLE);
        }else{
            holder.tvCircleDistance.setVisibility(View.INVISIBLE);
        }
        // Final so the listeners below capture this row's item. The delete and comment-area
        // listeners likewise capture this call's position.
        final CircleResponse circleResponse = mDatas.get(position);
        // A new listener is set on every bind, so a recycled row never reports an earlier row's id
        // or position.
        holder.tvCircleDistance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MineCircleAdapter.this.onCommentEditListener != null) {
                    MineCircleAdapter.this.onCommentEditListener
                            .onDeleteMineCircle(circleResponse.getId(),
                                    position);
                }
            }
        });
        // The fixed anonymous-user nickname gets a local placeholder instead of a network load.
        // getUser_nickname must not be null, since equals is called on it.
        if(circleResponse.getUser_nickname().equals("匿名用户")){
            holder.ivMineUserPhoto.setImageResource(R.drawable.niming_photo);
        }else{
            // Other avatars are loaded by appending the stored relative path to a fixed image host
            // prefix.
            MyApplication.utilAsyncBitmap.get("http://img.example/" + circleResponse.getUser_pic_url(),holder.ivMineUserPhoto);
        }
        holder.ivMineUserPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the poster's profile screen, passing getUid as an extra.
                Intent intent = new Intent(activity, FriendInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("com.jf.front.activity.FriendInfoActivity.tag", circleResponse.getUid());
                activity.startActivity(intent);
            }
        });
        // Empty or null content hides the text view so it takes no space. setText still runs
        // below, so a recycled view shows nothing stale.
        if (TextUtils.isEmpty(circleResponse.getContents())) {
            holder.tvMineDynamicContent.setVisibility(View.GONE);
        } else {
            holder.tvMineDynamicContent.setVisibility(View.VISIBLE);
        }
        holder.tvMineDynamicContent.setText(circleResponse.getContents());
        holder.tvMineDynamicTime.setText(circleResponse.getPublish_time());
        holder.tvnickname.setText(circleResponse.getUser_nickname());
        // Visibility is reset first because a recycled row may have been hidden by the last branch
        // below.
        holder.viewSex_layout.setVisibility(View.VISIBLE);
        // "1" and "2" each pick a background and icon pair. Any other value hides the badge as
        // INVISIBLE, keeping its space. getUser_sex must not be null.
        if(circleResponse.getUser_sex().equals("1")){
            holder.viewSex_layout.setBackgroundResource(R.drawable.bg_sex_m);
            holder.ivFriendSex_sex.setImageResource(R.drawable.nan_22);
        }else if(circleResponse.getUser_sex().equals("2")){
            holder.viewSex_layout.setBackgroundResource(R.drawable.bg_sex_w);
            holder.ivFriendSex_sex.setImageResource(R.drawable.nv_22);
        }else{
            holder.viewSex_layout.setVisibility(View.INVISIBLE);
        }
        // An empty age string shows "..." instead. A null age would throw here.
        if(circleResponse.getUser_age().equals("")){
            holder.tvNeadPeopleAge_age.setText("...");
        }else {
            holder.tvNeadPeopleAge_age.setText(circleResponse.getUser_age());
        }
        // A new CirclePhotoAdapter is built on every bind from this post's photo list.
        holder.gvMinePhoto.setAdapter(new CirclePhotoAdapter(activity,circleResponse.getPic_news_url()));
        holder.gvMinePhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
                // Collects every photo of this post in order, so the tapped index lines up with
                // the list sent to the viewer. Example: tapping the third of four photos sends all
                // four paths with index 2.
                for(CirclePhoto cp:circleResponse.getPic_news_url()){
                    minePhotos.add(cp.getPic());
                }
                Intent intent = new Intent(activity, ViewPicAvtivity.class);
                intent.putStringArrayListExtra("genqianer.ui.photocheck.pageCount", minePhotos);
                intent.putExtra("genqianer.ui.photocheck.page.item", index);
                activity.startActivity(intent);
                notifyDataSetChanged();
                minePhotos.clear();
            }
        });
        // This list must not be null, since its size is read below for tvCirclePL.
        List<PLResponse> comments = circleResponse.getComment();
        holder.lvMinecomment.setAdapter(new MineCircleCommentListAdapter(activity,comments));
        holder.lvMinecomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int location,
                                    long id) {
                // Compares the stored login uid with the tapped comment's author id. On a match a
                // toast says you cannot reply to yourself and nothing else happens. Otherwise the
                // host gets type 1 with the comment's index.
                boolean isMe = PreferenceUtil.readString("com.jf.front.user.loginuid").equals(circleResponse.getComment().get(location).getFromID());
                if (isMe) {
                    Toast.makeText(activity,"自己不能回复自己哦！", Toast.LENGTH_LONG).show();
                    return;
                } else if (MineCircleAdapter.this.onCommentEditListener != null) {
                    MineCircleAdapter.this.onCommentEditListener
                            .onCommentEdit(circleResponse,  location,1);
                }
            }
        });
        // Both counts come from list sizes, so they follow the lists replaced by onThumb and
        // onAddComment.
        holder.tvCirclePL.setText(comments.size() + "");
        holder.tvCircleDZ.setText(circleResponse.getLike().size() + "");

        final MineCicleHolder finalHolder = holder;
        // Re-enabled on each bind in case a recycled row was left disabled.
        holder.layoutThumb.setEnabled(true);
        holder.layoutThumb.setClickable(true);
        holder.layoutThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MineCircleAdapter.this.onCommentEditListener != null) {
                    // The area is disabled only while the onCommentThumb call runs, then
                    // re-enabled as soon as it returns.
                    finalHolder.layoutThumb.setEnabled(false);
                    finalHolder.layoutThumb.setClickable(false);
                    MineCircleAdapter.this.onCommentEditListener .onCommentThumb(circleResponse.getId(),finalHolder.tvAddOne,circleResponse);
                }

                finalHolder.layoutThumb.setEnabled(true);
                finalHolder.layoutThumb.setClickable(true);
            }
        });
        // lastLiked is the item last liked through onThumb
        if(lastLiked!=null){
            // Only the row whose id matches lastLiked starts with the liked icon; every other row
            // resets to the plain icon.
            if(lastLiked.getId().equals(circleResponse.getId())){
                holder.ivThumbUp.setImageResource(R.drawable.liked);
            }else{
                holder.ivThumbUp.setImageResource(R.drawable.like);
            }
        }else{
            holder.ivThumbUp.setImageResource(R.drawable.like);
        }

        // A getLiked value of "1" switches to the liked icon whatever lastLiked holds, so a row
        // can show as liked from either source. getLiked must not be null.
        if(circleResponse.getLiked().equals("1")){
            holder.ivThumbUp.setImageResource(R.drawable.liked);
        }
        holder.layoutPL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MineCircleAdapter.this.onCommentEditListener != null) {
                    MineCircleAdapter.this.onCommentEditListener
                            .onCommentEdit(circleResponse, position, 0);
                }
            }
        });
        return convertView;
    }

    /**
     * Caches one row's child views and is stored as that row's tag, so findViewById runs only when
     * a row is inflated.
     */
    class MineCicleHolder {
        ImageView ivMineUserPhoto;
        TextView tvMineDynamicTime,tvNeadPeopleAge_age,tvnickname,tvCircleDistance;
        ImageView ivFriendSex_sex;
        LinearLayout viewSex_layout;
        TextView tvMineDynamicContent;
        MineGridView gvMinePhoto;
        TextView tvCircleDZ, tvCirclePL,tvAddOne;
        MineListView lvMinecomment;
        View layoutThumb;
        ImageView ivThumbUp;
        LinearLayout layoutPL;

    }

    /**
     * Holds at most one item, compared by id in getView. It is set and cleared only by onThumb.
     */
    private CircleResponse lastLiked = null;
}
