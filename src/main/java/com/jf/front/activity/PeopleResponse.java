/*
 * Serializable holder for a person record looked up by uid, so it can travel in an Intent or
 * Bundle extra. It carries a signature, an ID, a thumbnail, a nickname, the user_product,
 * user_service, user_demand and user_zhaopin texts and a reply code, with a plain getter and
 * setter for each.
 */
package com.jf.front.activity;

import java.io.Serializable;

/**
 * 更具uid查询人物
 */
public class PeopleResponse implements Serializable {

    private String sign_words;
    /**
     * The field name is upper case, so its accessors are getID and setID.
     */
    private String ID;
    private String user_pic_thumb;
    private String user_nickname;
    private String user_product;
    private String user_service;
    private String user_demand;
    private String user_zhaopin;
    /**
     * The reply code is kept as a String, so it is compared as text rather than as a number.
     */
    private String code;

    public String getSign_words() {
        return sign_words;
    }

    public void setSign_words(String sign_words) {
        this.sign_words = sign_words;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUser_pic_thumb() {
        return user_pic_thumb;
    }

    public void setUser_pic_thumb(String user_pic_thumb) {
        this.user_pic_thumb = user_pic_thumb;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_product() {
        return user_product;
    }

    public void setUser_product(String user_product) {
        this.user_product = user_product;
    }

    public String getUser_service() {
        return user_service;
    }

    public void setUser_service(String user_service) {
        this.user_service = user_service;
    }

    public String getUser_demand() {
        return user_demand;
    }

    public void setUser_demand(String user_demand) {
        this.user_demand = user_demand;
    }

    public String getUser_zhaopin() {
        return user_zhaopin;
    }

    public void setUser_zhaopin(String user_zhaopin) {
        this.user_zhaopin = user_zhaopin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
