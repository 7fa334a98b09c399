/*
 * Plain holder for one distance result: code, distance, nickname and two picture fields, all
 * Strings with direct accessors and no conversion.
 */
package com.jf.front.bean.response;

public class DistanceResponse {
    /**
     * @property 获取距离响应数据类
     * 用户的唯一标识码，供查看是否在关注列表中
     */
    private String code;
    /**
     * 距离
     */
    private String distance;
    /**
     * 昵称
     */
    private String user_nickname;
    /**
     * The two picture strings are separate. Setting one never fills the other, so either may be
     * null on its own.
     */
    private String user_pic_url;
    private String user_pic_thumb;


    public void setCode(String code) {
        this.code = code;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_pic_url(String user_pic_url) {
        this.user_pic_url = user_pic_url;
    }

    public void setUser_pic_thumb(String user_pic_thumb) {
        this.user_pic_thumb = user_pic_thumb;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returned as text exactly as set. Comparing two distances needs parsing, since "12" sorts
     * before "9" as Strings.
     */
    public String getDistance() {
        return distance;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public String getUser_pic_thumb() {
        return user_pic_thumb;
    }
}
