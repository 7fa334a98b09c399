// Stand-in for the chat service SDK's EMConversation: the messages exchanged with one peer (or group),
// read from the device's chat database that EMChatManager keeps.
package com.easemob.chat;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private final EMConversationType type;

    EMConversation(String userName, EMConversationType type) {
        this.userName = userName;
        this.type = type;
    }

    /** The peer's user name, or the group's id. */
    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type != EMConversationType.Chat;
    }

    /** All messages of this conversation, oldest first. */
    public List<EMMessage> getAllMessages() {
        // Each call reads every stored message of this conversation from the database, while the
        // SDK's getAllMessages returns the messages it holds in memory, which are loaded from the
        // database a page at a time.
        return query(null);
    }

    public EMMessage getLastMessage() {
        List<EMMessage> last = query("1");
        return last.isEmpty() ? null : last.get(0);
    }

    public int getMsgCount() {
        return count(false);
    }

    public int getUnreadMsgCount() {
        return count(true);
    }

    public void markAllMessagesAsRead() {
        EMChatManager.getInstance().database()
                .execSQL("UPDATE message SET unread=0 WHERE conversation=?", new Object[]{userName});
    }

    private List<EMMessage> query(String limit) {
        SQLiteDatabase db = EMChatManager.getInstance().database();
        // The last message is the newest one; the full list is read oldest first.
        Cursor cursor = db.query("message", null, "conversation=?", new String[]{userName}, null, null,
                limit == null ? "time ASC, rowid ASC" : "time DESC, rowid DESC", limit);
        List<EMMessage> messages = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                EMMessage message = new EMMessage();
                message.msgId = cursor.getString(cursor.getColumnIndexOrThrow("msg_id"));
                message.from = cursor.getString(cursor.getColumnIndexOrThrow("sender"));
                message.to = cursor.getString(cursor.getColumnIndexOrThrow("recipient"));
                message.msgTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                message.unread = cursor.getInt(cursor.getColumnIndexOrThrow("unread")) != 0;
                // Every row is read back as a text message, whereas the SDK's messages may also
                // carry image, voice, location or file bodies.
                message.body = new TextMessageBody(cursor.getString(cursor.getColumnIndexOrThrow("body")));
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    private int count(boolean unreadOnly) {
        Cursor cursor = EMChatManager.getInstance().database().rawQuery(
                "SELECT COUNT(*) FROM message WHERE conversation=?" + (unreadOnly ? " AND unread=1" : ""),
                new String[]{userName});
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
