/*
 * Each field is matched to a JSON key of the same name, so renaming a field stops it being filled;
 * with only getters, the values stay as parsed.
 */
package com.jf.front.bean;

/**
 * One comment on a store, from CommentResponse's list.
 */
public class Comment {
    private String head;
    private String nickname;
    private String createtime;
    private String content;

    public String getHead() {
        return head;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getContent() {
        return content;
    }
}
