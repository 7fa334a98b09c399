// Stand-in for the chat service SDK's EMChatManager: a plain sign-in and messaging service on the device.
// Sign-in accepts the user and calls back on a new thread; the signed-in user is kept in the application's
// SharedPreferences until logout; conversations and messages are kept in an SQLite database per user.
// There is no remote peer: a sent message is stored in the conversation with its recipient.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** onError code of a sign-in without a user name. */
    public static final int ERROR_INVALID_USER_NAME = 101;

    private static final String PREFS = "em_chat";
    private static final String KEY_USER = "current_user";
    private static final String KEY_NICK = "current_user_nick";

    private static EMChatManager instance;

    /** The application the state below belongs to; another one (a new process, the next test) starts afresh. */
    private Context application;
    private SQLiteDatabase db;
    private String dbUser;
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    /**
     * Signs in. Every account of the app signs in with the one password the app sends, so the user is
     * accepted; the callback runs on a new thread.
     */
    public void login(final String userName, String password, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (userName == null || userName.isEmpty()) {
                    callback.onError(ERROR_INVALID_USER_NAME, "user name is empty");
                    return;
                }
                prefs().edit().putString(KEY_USER, userName).commit();
                callback.onSuccess();
            }
        }).start();
    }

    /** Signs out: forgets the user and the conversations in memory; the callback runs on a new thread. */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        synchronized (this) {
            prefs().edit().remove(KEY_USER).remove(KEY_NICK).commit();
            closeDatabase();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }).start();
    }

    public boolean isLoggedIn() {
        return getCurrentUser() != null;
    }

    public String getCurrentUser() {
        return prefs().getString(KEY_USER, null);
    }

    public boolean updateCurrentUserNick(String nick) {
        return prefs().edit().putString(KEY_NICK, nick).commit();
    }

    /** Loads the signed-in user's conversations kept on the device into memory. */
    public synchronized void loadAllConversations() {
        Cursor cursor = database().query("conversation", null, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                String userName = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                if (!conversations.containsKey(userName)) {
                    conversations.put(userName, new EMConversation(userName,
                            EMConversation.EMConversationType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type")))));
                }
            }
        } finally {
            cursor.close();
        }
    }

    /** The conversations in memory, the one with the newest message first. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        database();
        List<EMConversation> list = new ArrayList<>(conversations.values());
        final Map<EMConversation, Long> times = new LinkedHashMap<>();
        for (EMConversation conversation : list) {
            EMMessage last = conversation.getLastMessage();
            times.put(conversation, last == null ? 0L : last.getMsgTime());
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(times.get(b), times.get(a));
            }
        });
        Map<String, EMConversation> result = new LinkedHashMap<>();
        for (EMConversation conversation : list) {
            result.put(conversation.getUserName(), conversation);
        }
        return result;
    }

    public EMConversation getConversation(String userName) {
        return getConversationByType(userName, EMConversation.EMConversationType.Chat);
    }

    /** The conversation with {@code userName}; a new one is kept once a message is stored in it. */
    public synchronized EMConversation getConversationByType(String userName, EMConversation.EMConversationType type) {
        database();
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation(userName, type);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** Stores the message in the conversation with its recipient; the callback runs on a new thread. */
    public void sendMessage(EMMessage message, final EMCallBack callback) {
        synchronized (this) {
            EMConversation conversation = getConversation(message.getTo());
            SQLiteDatabase database = database();
            database.execSQL("INSERT OR IGNORE INTO conversation (username, type) VALUES (?, ?)",
                    new Object[]{conversation.getUserName(), conversation.getType().name()});
            database.execSQL("INSERT OR REPLACE INTO message (msg_id, conversation, sender, recipient, body, time, unread)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{message.getMsgId(), conversation.getUserName(), message.getFrom(), message.getTo(),
                            message.getBody().getMessage(), message.getMsgTime(), message.isUnread() ? 1 : 0});
        }
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            }).start();
        }
    }

    /**
     * Removes the conversation with {@code userName} from memory and from the device's list; its messages
     * go too when {@code deleteMessages}. Groups and single chats share one list, keyed by name.
     */
    public synchronized boolean deleteConversation(String userName, boolean isGroup, boolean deleteMessages) {
        SQLiteDatabase database = database();
        boolean existed = conversations.remove(userName) != null;
        existed |= database.delete("conversation", "username=?", new String[]{userName}) > 0;
        if (deleteMessages) {
            database.delete("message", "conversation=?", new String[]{userName});
        }
        return existed;
    }

    /** The signed-in user's chat database, opened (and the memory reset) when the user or application changed. */
    synchronized SQLiteDatabase database() {
        String user = getCurrentUser();
        if (user == null) {
            user = "";
        }
        if (db == null || !user.equals(dbUser)) {
            closeDatabase();
            db = application().openOrCreateDatabase("em_chat_" + user + ".db", Context.MODE_PRIVATE, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS conversation (username TEXT PRIMARY KEY, type TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS message (msg_id TEXT PRIMARY KEY, conversation TEXT, sender TEXT,"
                    + " recipient TEXT, body TEXT, time INTEGER, unread INTEGER)");
            dbUser = user;
        }
        return db;
    }

    private void closeDatabase() {
        if (db != null) {
            db.close();
        }
        db = null;
        dbUser = null;
        conversations.clear();
    }

    private SharedPreferences prefs() {
        return application().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The running application, found through the platform (this SDK needs no init call). */
    private synchronized Context application() {
        Context current;
        try {
            current = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
        if (current != application) {
            // the earlier application's database went with it
            db = null;
            dbUser = null;
            conversations.clear();
            application = current;
        }
        return current;
    }
}
