/*
 * Gson-backed model of one feed post. It holds author details, post text, counts, a like flag and
 * three nested lists for pictures, comments and likers, and each type is parsed by its own static
 * objectFromData. Default Gson matches JSON keys to field names exactly, so names like
 * pic_news_url and commentcount must stay as they are; a renamed field just stays null. Keys
 * absent from the JSON also leave fields null, lists included, so callers null-check before
 * iterating. Every scalar value, even a count, is kept as a String.
 */
package com.jf.front.bean.response;

import com.google.gson.Gson;

import java.util.List;

/**
 * @property 接收其他人信息的响应体
 */
public class DiscoverResponse {

    /**
     * @property 时间ID
     */
    private String id;
    /**
     * @property 其他人的ID
     */
    private String uid;
    /**
     * @property 是否保护隐私
     */
    private String secret;
    /**
     * @property 个人头像的url
     */
    private String user_pic_url;
    /**
     * @property 用户的昵称
     */
    private String user_nickname;
    /**
     * @property 用户性别
     */
    private String user_sex;
    /**
     * @property 用户等级
     */
    private String is_vip;
    /**
     * @property 用户的年龄
     */
    private String user_age;
    /**
     * Kept as the raw String from the JSON; no date parsing or format check happens here.
     */
    private String publish_time;
    /**
     * @property 发布的内容
     */
    private String contents;
    /**
     * @property 距离发布者的位置
     */
    private String juli;
    /**
     * @property 评论的数量
     */
    private String commentcount;
    /**
     * @property 点赞的数量
     */
    private String likecount;
    /**
     * @property 是否点赞过
     * <p>
     * 1 已赞 0 未赞
     */
    private String liked;
    /**
     * Gson builds this as a list of PicNewsUrlEntity from a JSON array. If the key is missing it
     * stays null, and an empty array gives an empty list.
     */
    private List<PicNewsUrlEntity> pic_news_url;
    /**
     * @property 评论内容
     */
    private List<CommentEntity> comment;
    /**
     * @property 已经点赞的用户
     */
    private List<LikeEntity> like;

    /**
     * Builds a fresh Gson on each call and returns exactly a DiscoverResponse, never a
     * DiscoverChild, so dataType cannot be set through this path. Null or empty input returns
     * null, and malformed JSON throws JsonSyntaxException. Example: {"id":"7","liked":"1"} yields
     * id "7", liked "1" and every other field null.
     */
    public static DiscoverResponse objectFromData(String str) {

        return new Gson().fromJson(str, DiscoverResponse.class);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setUser_pic_url(String user_pic_url) {
        this.user_pic_url = user_pic_url;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }

    public void setCommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    /**
     * Takes text, and no numeric setter exists. To add one like, parse the current value, e.g. "3"
     * to 3, add 1, and pass "4" back.
     */
    public void setLikecount(String likecount) {
        this.likecount = likecount;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public void setPic_news_url(List<PicNewsUrlEntity> pic_news_url) {
        this.pic_news_url = pic_news_url;
    }

    public void setComment(List<CommentEntity> comment) {
        this.comment = comment;
    }

    public void setLike(List<LikeEntity> like) {
        this.like = like;
    }

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getSecret() {
        return secret;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getUser_age() {
        return user_age;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getContents() {
        return contents;
    }

    public String getJuli() {
        return juli;
    }

    public String getCommentcount() {
        return commentcount;
    }

    public String getLikecount() {
        return likecount;
    }

    public String getLiked() {
        return liked;
    }

    public List<PicNewsUrlEntity> getPic_news_url() {
        return pic_news_url;
    }

    public List<CommentEntity> getComment() {
        return comment;
    }

    public List<LikeEntity> getLike() {
        return like;
    }

    /**
     * Static nested, so Gson can create it without an outer DiscoverResponse instance. Each
     * element of pic_news_url becomes one of these, holding its id and pic.
     */
    public static class PicNewsUrlEntity {

        private String id;
        private String pic;

        /**
         * Parses one picture object on its own, with the same null and error behavior as
         * DiscoverResponse.objectFromData.
         */
        public static PicNewsUrlEntity objectFromData(String str) {

            return new Gson().fromJson(str, PicNewsUrlEntity.class);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }
    }

    /**
     * One element of the comment list, holding from and to ids and nicknames, a from picture, the
     * text, a time and hidename. PLResponse carries the same seven fields without hidename.
     */
    public static class CommentEntity {

        private String fromPic;
        private String pl_content_news;
        private String replies_time;
        private String fromID;
        private String fromNickname;
        private String toID;
        private String toNickname;
        private String hidename;

        /**
         * Parses a single comment object; fields whose keys are missing from the JSON stay null.
         */
        public static CommentEntity objectFromData(String str) {

            return new Gson().fromJson(str, CommentEntity.class);
        }

        public void setFromID(String fromID) {
            this.fromID = fromID;
        }

        public void setFromNickname(String fromNickname) {
            this.fromNickname = fromNickname;
        }

        public void setFromPic(String fromPic) {
            this.fromPic = fromPic;
        }

        public void setPl_content_news(String pl_content_news) {
            this.pl_content_news = pl_content_news;
        }

        public void setToID(String toID) {
            this.toID = toID;
        }

        public void setToNickname(String toNickname) {
            this.toNickname = toNickname;
        }

        public void setReplies_time(String replies_time) {
            this.replies_time = replies_time;
        }

        public void setHidename(String hidename) {
            this.hidename = hidename;
        }

        public String getFromID() {
            return fromID;
        }

        public String getFromNickname() {
            return fromNickname;
        }

        public String getFromPic() {
            return fromPic;
        }

        public String getPl_content_news() {
            return pl_content_news;
        }

        public String getToID() {
            return toID;
        }

        public String getToNickname() {
            return toNickname;
        }

        public String getReplies_time() {
            return replies_time;
        }

        public String getHidename() {
            return hidename;
        }
    }

    /**
     * One entry of the like list, a bare id and name pair, static nested for Gson like the other
     * entities.
     */
    public static class LikeEntity {

        private String id;
        private String name;

        /**
         * Same single-object parse as the other factories here, building a new Gson per call.
         */
        public static LikeEntity objectFromData(String str) {

            return new Gson().fromJson(str, LikeEntity.class);
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
