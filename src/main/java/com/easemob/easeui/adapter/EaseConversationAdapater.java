/*
 * Binds each chat conversation to a list row and looks up the other party's nickname and photo in
 * the ChatUser records kept through KJDB. The records are loaded in the constructor and again
 * whenever loadChatUsers is called, so rows pick up profile changes only after a reload. Each
 * row's delete button passes its conversation and the matching ChatUser, or null, to the listener
 * set through setOnDeleteListener.
 */
package com.easemob.easeui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.bean.ChatUser;
import com.jf.front.R;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.KJDB;

/**
 * 会话列表的适配器：每行显示对方的昵称和头像（本地保存的 ChatUser）、最后一条消息和删除按钮
 */
public class EaseConversationAdapater extends ArrayAdapter<EMConversation> {

    /**
     * 点击某行的删除按钮时回调，chatUser 为该行对应的本地用户资料，没有时为 null
     */
    public interface OnDeleteConversionListener {
        void onDelete(EMConversation conversation, ChatUser chatUser);
    }

    private LayoutInflater inflater;
    /**
     * Replaced as a whole by loadChatUsers; getUserInfo scans it in order.
     */
    private List<ChatUser> chatUsers = new ArrayList<ChatUser>();
    private OnDeleteConversionListener onDeleteListener;

    public EaseConversationAdapater(Context context, List<EMConversation> objects) {
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        loadChatUsers();
    }

    public void setOnDeleteListener(OnDeleteConversionListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * 重新读取本地保存的聊天对象资料
     */
    public void loadChatUsers() {
        chatUsers = KJDB.create().findAll(ChatUser.class);
    }

    /**
     * 按用户名（uid）查找本地保存的资料，没有时返回 null
     */
    public ChatUser getUserInfo(String username) {
        // Linear scan that returns the first record whose uid equals username; username must be
        // non-null because equals is called on it.
        for (ChatUser chatUser : chatUsers) {
            if (username.equals(chatUser.getUid())) {
                return chatUser;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled row is given; otherwise the old row's views are
            // rebound below.
            convertView = inflater.inflate(R.layout.ease_row_chat_history, parent, false);
        }
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView message = (TextView) convertView.findViewById(R.id.message);
        TextView delete = (TextView) convertView.findViewById(R.id.tvDelete);

        final EMConversation conversation = getItem(position);
        final ChatUser chatUser = getUserInfo(conversation.getUserName());
        // Shows the nickname when a record with a nickname exists, and the raw user name
        // otherwise.
        if (chatUser != null && chatUser.getNickName() != null) {
            name.setText(chatUser.getNickName());
        } else {
            name.setText(conversation.getUserName());
        }
        // With no record the model is null; the placeholder and the error image are both the
        // default photo.
        Glide.with(getContext()).load(chatUser == null ? null : chatUser.getUserPhoto())
                .placeholder(R.drawable.default_userphoto).error(R.drawable.default_userphoto).into(avatar);
        EMMessage lastMessage = conversation.getLastMessage();
        // A conversation without a last message shows an empty line.
        message.setText(lastMessage == null ? "" : lastMessage.getBody().getMessage());
        // A new listener is set on every bind, so a recycled row reports its current conversation
        // and not the one it showed before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before any listener is set are ignored.
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(conversation, chatUser);
                }
            }
        });
        return convertView;
    }
}
