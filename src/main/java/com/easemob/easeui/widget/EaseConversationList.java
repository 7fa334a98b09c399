/*
 * ListView that shows the chat SDK's conversations holding at least one message, through an
 * EaseConversationAdapater that shares its list. init must be called before refresh, getItem,
 * getUserInfo or setOnDeleteListener, since each of them goes through the adapter that init
 * creates.
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.easeui.adapter.EaseConversationAdapater;
import com.easemob.easeui.bean.ChatUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表控件：列出当前用户的全部会话，最新的在前
 */
public class EaseConversationList extends ListView {

    /**
     * Same list object the adapter was built with, so clearing and refilling it here changes what
     * the adapter shows after notifyDataSetChanged.
     */
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private EaseConversationAdapater adapter;

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 读取会话并显示
     */
    public void init() {
        adapter = new EaseConversationAdapater(getContext(), conversations);
        setAdapter(adapter);
        refresh();
    }

    /**
     * 重新读取会话和本地用户资料
     */
    public void refresh() {
        conversations.clear();
        // 只列出有消息的会话
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getMsgCount() > 0) {
                conversations.add(conversation);
            }
        }
        // The profile records are reloaded too, so new nicknames and photos appear on this
        // refresh.
        adapter.loadChatUsers();
        adapter.notifyDataSetChanged();
    }

    /**
     * 第 position 个会话（不算列表头）
     */
    public EMConversation getItem(int position) {
        return adapter.getItem(position);
    }

    public ChatUser getUserInfo(String username) {
        return adapter.getUserInfo(username);
    }

    public void setOnDeleteListener(EaseConversationAdapater.OnDeleteConversionListener listener) {
        adapter.setOnDeleteListener(listener);
    }
}
