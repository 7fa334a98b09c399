/*
 * Shows one conversation's messages and sends typed text to it. onActivityCreated reads the peer
 * id and chat type from the arguments. initView then wires the views and the send button before
 * setUpView opens the conversation and attaches the adapter; this order matters because setUpView
 * uses the list view found in initView. The fragment keeps its own copy of the conversation's
 * messages in a list the adapter reads, and refreshMessages reloads that copy on setup and after
 * each send.
 */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.jf.front.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天页面：一个会话的消息列表、输入框和发送按钮。
 * 参数：userId（对方用户名或群 id），chatType（1 单聊，2 群聊，3 聊天室，默认 1）
 */
public class EaseChatFragment extends Fragment {

    protected String toChatUsername;
    protected int chatType;
    protected EMConversation conversation;
    protected View titleBar;
    protected ListView messageList;
    protected EditText inputText;

    /**
     * Remembers a hideTitleBar call made before the views exist, so initView can apply it later.
     */
    private boolean titleBarHidden;
    /**
     * Copy of the conversation's messages that backs the adapter; it is refilled rather than
     * replaced, so the adapter keeps the same list.
     */
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private ArrayAdapter<EMMessage> messageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must be set before the fragment is attached, with the peer under userId;
        // chatType falls back to 1 when it is absent.
        Bundle args = getArguments();
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
        initView();
        setUpView();
    }

    /**
     * 隐藏标题栏（界面未创建时也可调用）
     */
    public void hideTitleBar() {
        titleBarHidden = true;
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    protected void initView() {
        titleBar = getView().findViewById(R.id.title_bar);
        ((TextView) getView().findViewById(R.id.tv_chat_title)).setText(toChatUsername);
        if (titleBarHidden) {
            titleBar.setVisibility(View.GONE);
        }
        messageList = (ListView) getView().findViewById(R.id.message_list);
        inputText = (EditText) getView().findViewById(R.id.et_sendmessage);
        getView().findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is sent; input that is blank after trimming sends nothing and
                // leaves the field as it was.
                String content = inputText.getText().toString().trim();
                if (content.length() > 0) {
                    sendTextMessage(content);
                    inputText.setText("");
                }
            }
        });
    }

    protected void setUpView() {
        // chatType 3 maps to a chat room, 2 to a group, and any other value, including the default
        // 1, to a one-to-one chat.
        EMConversation.EMConversationType type = chatType == 3 ? EMConversation.EMConversationType.ChatRoom
                : chatType == 2 ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, type);
        // Opening the page marks every stored message in the conversation as read.
        conversation.markAllMessagesAsRead();
        messageAdapter = new ArrayAdapter<EMMessage>(getActivity(), 0, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.ease_row_message, parent, false);
                }
                EMMessage message = getItem(position);
                TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                // Shows the body text; below, a sender that is null or differs from the logged-in
                // user counts as the other party and is aligned left.
                content.setText(message.getBody().getMessage());
                // 自己发的靠右，对方的靠左
                boolean mine = message.getFrom() != null && message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
                ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
                return convertView;
            }
        };
        messageList.setAdapter(messageAdapter);
        refreshMessages();
    }

    /**
     * 发送文字消息并显示
     */
    protected void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // No send callback is passed; the list is reloaded from the conversation right after the
        // call.
        EMChatManager.getInstance().sendMessage(message, null);
        refreshMessages();
    }

    private void refreshMessages() {
        // Clears and refills the shared list from the conversation, then scrolls to the last row.
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messages.size() - 1);
    }

    /**
     * 返回键：关闭聊天页面
     */
    public void onBackPressed() {
        // Finishes the whole host activity rather than only removing the fragment.
        getActivity().finish();
    }
}
