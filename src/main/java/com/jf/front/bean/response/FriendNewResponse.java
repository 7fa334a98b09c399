package com.jf.front.bean.response;

/**
 * One friend request: who sent it and the words sent with it.
 */
public class FriendNewResponse {
    private String fromID;
    private String fromNickname;
    private String fromPic;
    private String content;

    public String getFromID() {
        return fromID;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getFromPic() {
        return fromPic;
    }

    public String getContent() {
        return content;
    }
}
