/*
 * One group as parsed from JSON: id and name describe it, and members stays null when its key is
 * absent.
 */
package com.jf.front.bean.response;

import java.util.List;

/**
 * One friend group with its members.
 */
public class FriendGroupResponse {
    private String id;
    private String name;
    private List<FriendResponse> members;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<FriendResponse> getMembers() {
        return members;
    }
}
