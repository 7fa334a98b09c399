/*
 * Holds one comment as seven Strings: from and to IDs and nicknames, a from picture, the text in
 * pl_content_news, and replies_time. The same seven names appear in
 * DiscoverResponse.CommentEntity, which adds hidename, so values map one to one between the two
 * types.
 */
package com.jf.front.bean.response;

public class PLResponse {
    private String fromID;
    private String fromNickname;
    private String fromPic;
    private String pl_content_news;
    private String toID;
    private String toNickname;
    private String replies_time;

    public String getFromID() {
        return fromID;
    }

    public void setFromID(String fromID) {
        this.fromID = fromID;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public void setFromNickname(String fromNickname) {
        this.fromNickname = fromNickname;
    }

    public String getFromPic() {
        return fromPic;
    }

    public void setFromPic(String fromPic) {
        this.fromPic = fromPic;
    }

    public String getPl_content_news() {
        return pl_content_news;
    }

    public void setPl_content_news(String pl_content_news) {
        this.pl_content_news = pl_content_news;
    }

    public String getToID() {
        return toID;
    }

    public void setToID(String toID) {
        this.toID = toID;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    /**
     * replies_time is kept as the raw String; no parsing or ordering by time happens here.
     */
    public String getReplies_time() {
        return replies_time;
    }

    public void setReplies_time(String replies_time) {
        this.replies_time = replies_time;
    }
}
