/*
 * Every field is set from the JSON key of the same name and never changed afterwards, since only
 * getters exist. code is a string, so checking for "0" needs equals rather than ==.
 */
package com.jf.front.bean.response;

import java.util.List;

/**
 * Answer to login and autolog. code "0" means signed in; grouplist holds the user's communities.
 */
public class UserResponse {
    private String code;
    private String uid;
    private String token;
    private String user_nickname;
    private String user_pic_url;
    private String has_null;
    /**
     * Null when the key is absent from the answer.
     */
    private List<Community> grouplist;

    public String getCode() {
        return code;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public String getHas_null() {
        return has_null;
    }

    public List<Community> getGrouplist() {
        return grouplist;
    }
}
