/*
 * Deletes the stored friend-invite rows for one sender from a private SQLite database, opening and
 * closing the database on each call.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地保存的好友邀请消息（表 new_friends_msgs，按对方用户名 username）
 */
public class InviteMessgeDao {
    public static final String TABLE_NAME = "new_friends_msgs";

    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 删除来自 from 的邀请消息
     */
    public void deleteMessage(String from) {
        SQLiteDatabase db = context.openOrCreateDatabase("invite_msgs.db", Context.MODE_PRIVATE, null);
        try {
            // Creating the table when it is missing lets the delete run on a database that was
            // never written to; there it simply removes nothing.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT)");
            db.delete(TABLE_NAME, "username = ?", new String[]{from});
        } finally {
            // Closed in finally so that a failing statement does not leave the database open.
            db.close();
        }
    }
}
