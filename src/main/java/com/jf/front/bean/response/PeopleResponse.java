/*
 * Serializable holder for one person's summary. It keeps eight Strings: ID, nickname, thumbnail,
 * the product, service, demand and zhaopin group, and code. Every accessor reads or writes its
 * field directly, and unset fields stay null.
 */
package com.jf.front.bean.response;

import java.io.Serializable;

/**
 * @property 接收其他人信息的响应体
 */
public class PeopleResponse implements Serializable {
    /**
     * Capital ID with getID and setID, matching Friend and FriendInfoResponse; bean naming treats
     * it as property ID.
     */
    private String ID;
    private String user_nickname;
    private String user_pic_thumb;
    private String user_product;
    private String user_service;
    private String user_demand;
    private String user_zhaopin;
    /**
     * code also appears in DistanceResponse as a String, so values from the two types can be
     * compared with equals.
     */
    private String code;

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
