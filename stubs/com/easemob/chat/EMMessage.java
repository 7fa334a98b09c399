// Stand-in for the chat service SDK's EMMessage: a text chat message, kept on the device by EMChatManager.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    String msgId;
    String from;
    String to;
    long msgTime;
    boolean unread;
    TextMessageBody body;

    EMMessage() {
    }

    /** A text message from the signed-in user to {@code username}, to be sent with EMChatManager.sendMessage. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.msgId = UUID.randomUUID().toString();
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.to = username;
        message.msgTime = System.currentTimeMillis();
        message.body = new TextMessageBody(content);
        return message;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isUnread() {
        return unread;
    }
}
