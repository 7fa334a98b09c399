package com.jf.front.bean;

/**
 * Kept on the device through KJDB: a friend request, counted as new until agreed.
 */
public class NewFriendBean {
    private int id;
    private boolean agree;

    public boolean isAgree() {
        return agree;
    }
}
