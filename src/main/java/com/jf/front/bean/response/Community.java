package com.jf.front.bean.response;

/**
 * One community the user belongs to, from UserResponse's grouplist.
 */
public class Community {
    private String groupid;

    public String getGroupid() {
        return groupid;
    }
}
