/*
 * Serializable holder for one person entry: eighteen String fields read and written through plain
 * getters and setters, with no logic between them. Many field names line up with those in
 * UserInfoResponse, such as user_nickname, user_sex, user_age, lasttie, juli and the user_service,
 * user_product, user_demand, user_zhaopin group. Every field is a String and stays null until set,
 * including ones that read like numbers.
 */
package com.jf.front.bean;

import java.io.Serializable;

/**
 * Every field is a String, which is itself Serializable, so Java serialization of an instance
 * carries all of its state without extra handling.
 */
public class Friend implements Serializable {
    /**
     * Its accessors are getID and setID, so JavaBeans naming gives a property called ID, not id.
     */
    private String ID;
    private String user_nickname;
    private String user_sex;
    private String user_age;
    private String geohash;
    private String lasttie;
    private String user_service;
    private String user_product;
    private String user_demand;
    private String user_zhaopin;
    private String user_pic_url;
    private String juli;
    private String sign_words;
    /**
     * Held as text even though it reads as a count. Compared as Strings, "9" orders after "10", so
     * parse it before comparing or summing.
     */
    private String skill_count;
    private String desc;
    private String skill_name;
    /**
     * The two highlight fields are separate from desc and skill_name, so setting one never changes
     * another; each must be filled on its own.
     */
    private String highlight_title;
    private String highlight_content;

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getHighlight_title() {
        return highlight_title;
    }

    public void setHighlight_title(String highlight_title) {
        this.highlight_title = highlight_title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getHighlight_content() {
        return highlight_content;
    }

    public void setHighlight_content(String highlight_content) {
        this.highlight_content = highlight_content;
    }

    public String getSkill_count() {
        return skill_count;
    }

    public void setSkill_count(String skill_count) {
        this.skill_count = skill_count;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getSign_words() {
        return sign_words;
    }

    public void setSign_words(String sign_words) {
        this.sign_words = sign_words;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getGeohash() {
        return geohash;
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;
    }

    public String getLasttie() {
        return lasttie;
    }

    public void setLasttie(String lasttie) {
        this.lasttie = lasttie;
    }

    public String getUser_service() {
        return user_service;
    }

    public void setUser_service(String user_service) {
        this.user_service = user_service;
    }

    public String getUser_product() {
        return user_product;
    }

    public void setUser_product(String user_product) {
        this.user_product = user_product;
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

    public String getUser_pic_url() {
        return user_pic_url;
    }

    public void setUser_pic_url(String user_pic_url) {
        this.user_pic_url = user_pic_url;
    }

    public String getJuli() {
        return juli;
    }

    public void setJuli(String juli) {
        this.juli = juli;
    }
}
