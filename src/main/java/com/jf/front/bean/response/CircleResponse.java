/*
 * Holds one post as parsed from the server's JSON, each field named after its key. Only liked,
 * comment and like have setters, so a caller can change the like state and replace the comment and
 * like lists on an existing object; every other field keeps its parsed value.
 */
package com.jf.front.bean.response;

import java.util.List;

/**
 * One post of the user's circle (m=me&a=circle), with its pictures, comments and likes.
 * liked "1" means the signed-in user likes it.
 */
public class CircleResponse {
    private String id;
    private String uid;
    private String user_nickname;
    private String user_pic_url;
    private String contents;
    private String publish_time;
    private String user_sex;
    private String user_age;
    private String liked;
    /**
     * Each element is a CirclePhoto, which adds nothing to DiscoverResponse.PicNewsUrlEntity, so
     * the picture fields come from that class.
     */
    private List<CirclePhoto> pic_news_url;
    private List<PLResponse> comment;
    /**
     * Like the other two lists, this stays null when its key is missing from the JSON, so check
     * before iterating.
     */
    private List<LikeEntity> like;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public String getContents() {
        return contents;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_age() {
        return user_age;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public List<CirclePhoto> getPic_news_url() {
        return pic_news_url;
    }

    public List<PLResponse> getComment() {
        return comment;
    }

    public void setComment(List<PLResponse> comment) {
        this.comment = comment;
    }

    public List<LikeEntity> getLike() {
        return like;
    }

    public void setLike(List<LikeEntity> like) {
        this.like = like;
    }

    /**
     * One like of a post; the same entry as a discover post's like.
     */
    public static class LikeEntity extends DiscoverResponse.LikeEntity {
    }
}
