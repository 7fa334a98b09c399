/*
 * Extends the chat screen with a header showing the other user's photo, nickname and distance, all
 * read from the fragment arguments. Before the header is built, the nickname and photo are stored
 * as a ChatUser row keyed by toChatUsername, replacing earlier rows for that uid. Tapping the
 * photo opens FriendInfoActivity for that user.
 */
package com.jf.front.activity.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.easeui.bean.ChatUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.jf.front.R;
import com.jf.front.activity.FriendInfoActivity;

import org.kymjs.kjframe.KJDB;

/**
 * 聊天页面：顶部显示对方的头像、昵称和距离（点头像看对方资料），
 * 并把对方的昵称和头像存为 ChatUser，供会话列表显示
 */
public class ChatFragment extends EaseChatFragment {

    @Override
    protected void setUpView() {
        super.setUpView();
        // Arguments must be set or these reads throw NullPointerException; a missing key gives
        // null.
        String nickName = getArguments().getString("userNickName");
        String photo = getArguments().getString("userPhoto");
        // 头像有的调用方传相对路径，有的传完整地址
        if (photo != null && !photo.startsWith("http")) {
            // E.g. a photo value "u/1.jpg" becomes the fixed host prefix followed by "u/1.jpg"; a
            // null photo stays null.
            photo = "http://app.example/" + photo;
        }
        saveChatUser(nickName, photo);

        // Inflated against the fragment's root for layout parameters but not attached; it is
        // inserted later at index 0 so it sits above the chat views.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_chat_user, (ViewGroup) getView(), false);
        ImageView ivPhoto = (ImageView) header.findViewById(R.id.ivChatUserPhoto);
        ((TextView) header.findViewById(R.id.tvChatUserName)).setText(nickName);
        ((TextView) header.findViewById(R.id.tvChatUserDistance)).setText(getArguments().getString("userdistance"));
        Glide.with(this).load(photo).placeholder(R.drawable.default_userphoto).error(R.drawable.default_userphoto).into(ivPhoto);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
                // The friend screen gets the chat partner's uid plus a flag marking the chat as
                // its source.
                intent.putExtra(FriendInfoActivity.KEY_FRIEND_TAG, toChatUsername);
                intent.putExtra("isFromChat", true);
                startActivity(intent);
            }
        });
        ((ViewGroup) getView()).addView(header, 0);
    }

    /**
     * 保存（替换）对方的资料
     */
    private void saveChatUser(String nickName, String photo) {
        KJDB kjdb = KJDB.create();
        // Scans every stored ChatUser and deletes each one with this uid, so after the save below
        // this uid is left with only the new row.
        for (ChatUser old : kjdb.findAll(ChatUser.class)) {
            if (toChatUsername.equals(old.getUid())) {
                kjdb.delete(old);
            }
        }
        ChatUser chatUser = new ChatUser();
        chatUser.setUid(toChatUsername);
        chatUser.setNickName(nickName);
        chatUser.setUserPhoto(photo);
        kjdb.save(chatUser);
    }
}
