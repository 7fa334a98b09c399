/*
 * Shows pending friend requests as swipeable rows, each with the sender's avatar, nickname,
 * message and an agree button, plus a delete action revealed by swiping. An agree tap or a delete
 * tap goes to the registered OnFriendAgreeListener with the sender id. The adapter keeps
 * mOpenedSil, the swipe layouts reported open, and closes them whenever another row opens or
 * starts to open, so opening one row closes the others it tracks.
 */
package com.jf.front.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.jf.front.R;
import com.jf.front.bean.response.FriendNewResponse;
import com.jf.front.mylibrary.utils.TLog;
import com.jf.front.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FriendNewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<FriendNewResponse> mDatas;
    /**
     * Swipe layouts that their delegate reported open. An entry is dropped when its layout closes,
     * and the list is cleared after each close-all pass.
     */
    private List<BGASwipeItemLayout> mOpenedSil = new ArrayList<>();
    private OnFriendAgreeListener agreeListener;
    private ImageLoader imageLoader;
    private ImageLoaderHelper loaderHelper;

    public FriendNewAdapter(Context context, List<FriendNewResponse> datas) {
        layoutInflater = LayoutInflater.from(context);

        imageLoader = ImageLoader.getInstance();
        loaderHelper = ImageLoaderHelper.getInstance(context);
        setDatas(datas);
    }

    public void setAgreeListener(OnFriendAgreeListener agreeListener) {
        this.agreeListener = agreeListener;
    }

    /**
     * Null or empty input becomes a new empty list, so getCount returns 0. A non-empty list is
     * kept by reference.
     */
    public void setDatas(List<FriendNewResponse> datas) {
        if (datas != null && datas.size() > 0) {
            this.mDatas = datas;
        } else {
            this.mDatas = new ArrayList<>();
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
        FriendNewHolder newHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_new_friend, parent, false);
            newHolder = new FriendNewHolder();
            newHolder.sil_item_swipe_root = (BGASwipeItemLayout) convertView.findViewById(R.id.sil_item_swipe_root);
            newHolder.ivNewFriendPhoto = (ImageView) convertView.findViewById(R.id.ivNewFriendPhoto);
            newHolder.btnFriendNewAgree = (Button) convertView.findViewById(R.id.btnFriendNewAgree);
            newHolder.tvNewFriendNickName = (TextView) convertView.findViewById(R.id.tvNewFriendNickName);
            newHolder.tvNewFriendContent = (TextView) convertView.findViewById(R.id.tvNewFriendContent);
            newHolder.tv_item_swipe_delete = (TextView) convertView.findViewById(R.id.tv_item_swipe_delete);
            convertView.setTag(newHolder);
        } else {
            newHolder = (FriendNewHolder) convertView.getTag();
        }
        final FriendNewResponse newResponse = mDatas.get(position);
        // On open, the other tracked rows are closed first and only then is this row recorded.
        // Closing before adding keeps the row from being closed by its own open event.
        newHolder.sil_item_swipe_root.setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
            @Override
            public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout bgaSwipeItemLayout) {
                closeOpenedSwipeItemLayoutWithAnim();
                mOpenedSil.add(bgaSwipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout bgaSwipeItemLayout) {
                // Removing a layout that is not in the list leaves the list unchanged.
                TLog.i("new Friendtag ", "onBGASwipeItemLayoutClosed");
                mOpenedSil.remove(bgaSwipeItemLayout);
            }

            @Override
            public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout bgaSwipeItemLayout) {
                TLog.i("new Friendtag ", "onBGASwipeItemLayoutStartOpen");
                closeOpenedSwipeItemLayoutWithAnim();
            }
        });
        // Delete reports a refusal for this sender and then closes the tracked open rows. With no
        // listener set the tap does nothing and the rows stay open.
        newHolder.tv_item_swipe_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeListener != null) {
                    agreeListener.onRefuse(newResponse.getFromID());
                    closeOpenedSwipeItemLayoutWithAnim();
                }
            }
        });
        imageLoader.displayImage("http://images.example/" + newResponse.getFromPic(), newHolder.ivNewFriendPhoto, loaderHelper.getDisplayOptions(5));
        newHolder.tvNewFriendContent.setText(newResponse.getContent());
        newHolder.tvNewFriendNickName.setText(newResponse.getFromNickname());
        // The agree listener gets this row's swipe layout along with the sender id and nickname,
        // so the click can close an open swipe first.
        newHolder.btnFriendNewAgree.setOnClickListener(new OnAgreeClickListener(newResponse.getFromID(),
                newResponse.getFromNickname(), newHolder.sil_item_swipe_root));
        return convertView;
    }

    class OnAgreeClickListener implements View.OnClickListener {
        private BGASwipeItemLayout sil_item_swipe_root;
        private String fromId;
        private String nickname;

        /**
         * fromId is the sender id that getView passes as the first argument.
         */
        public OnAgreeClickListener(String fromId, String nickname, BGASwipeItemLayout swipeItemLayout) {
            this.fromId = fromId;
            this.sil_item_swipe_root = swipeItemLayout;
            this.nickname = nickname;
        }

        /**
         * A tap on agree while the row is swiped open only closes the row. The agree callback
         * fires only when the row is already closed and a listener is set.
         */
        @Override
        public void onClick(View v) {
            if (sil_item_swipe_root.isOpened()) {
                sil_item_swipe_root.closeWithAnim();
            } else {
                if (agreeListener != null) {
                    agreeListener.onAgree(fromId, nickname);
                }
            }
        }
    }

    class FriendNewHolder {
        BGASwipeItemLayout sil_item_swipe_root;
        ImageView ivNewFriendPhoto;
        TextView tvNewFriendNickName;
        TextView tvNewFriendContent;
        Button btnFriendNewAgree;
        TextView tv_item_swipe_delete;
    }

    public interface OnFriendAgreeListener {
        void onAgree(String id, String nickname);

        void onRefuse(String id);
    }

    /**
     * 关闭所有打开的SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayoutWithAnim() {
        // Closes with animation and then clears the list, so the adapter tracks no open rows
        // afterwards. closeOpenedSwipeItemLayout below does the same without animation.
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }

    /**
     * 关闭所有打开的SwipeItemLayout
     */
    public void closeOpenedSwipeItemLayout() {
        for (BGASwipeItemLayout sil : mOpenedSil) {
            sil.close();
        }
        mOpenedSil.clear();
    }
}
