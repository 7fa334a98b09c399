package com.jf.front.bean;

/**
 * One reader of a community message (readlist). isread "0" means the message is still unread.
 */
public class CheckUser {
    private String uid;
    private String user_nickname;
    private String user_pic_thumb;
    private String time;
    private String isread;

    public String getUid() {
        return uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_pic_thumb() {
        return user_pic_thumb;
    }

    public String getTime() {
        return time;
    }

    public String getIsread() {
        return isread;
    }
}
