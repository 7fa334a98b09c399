/*
 * Serializable profile holder of twenty-seven String fields, each with a plain getter and setter
 * and null until set. Its field names overlap Friend and PeopleResponse, for example the
 * user_product, user_service, user_demand and user_zhaopin group. The only logic is toString,
 * which joins a fixed subset of the fields into one line.
 */
package com.jf.front.bean.response;

import java.io.Serializable;

/**
 * All state is Strings, which are themselves Serializable, so Java serialization carries each
 * field as is, nulls included.
 */
public class UserInfoResponse implements Serializable {

    /**
     * The fields from user_nickname through circle_cover are the ones toString prints; the four
     * declared after them are not.
     */
    private String user_nickname;
    private String user_pic_url;
    private String user_pic_thumb;
    /**
     * Text, not a number; any String is stored unchanged.
     */
    private String shengao;
    private String user_sex;
    private String hunyin;
    private String city;
    private String user_zhiye;
    private String sign_words;
    private String user_company;
    private String user_fuwutime;
    private String aaadress;
    private String hash_address;
    private String website;
    private String user_login_name;
    private String user_school;
    private String user_hobby;
    private String user_product;
    private String user_service;
    private String user_demand;
    private String user_zhaopin;
    /**
     * Held as raw text; no date format is checked, so any String is accepted.
     */
    private String user_birthday;
    private String circle_cover;
    /**
     * juli, lasttie, user_age and hide_tel are set and read like the rest but are left out of
     * toString, so printed output shows none of them.
     */
    private String juli;
    private String lasttie;
    /**
     * Age is text, so numeric checks need parsing, e.g. "25" to 25. An unset age is null, not 0.
     */
    private String user_age;
    private String hide_tel;

    public String getHide_tel() {
        return hide_tel;
    }

    /**
     * Stored as given. The class applies no masking of its own, and toString never prints it.
     */
    public void setHide_tel(String hide_tel) {
        this.hide_tel = hide_tel;
    }

    public String getLasttie() {
        return lasttie;
    }

    public void setLasttie(String lasttie) {
        this.lasttie = lasttie;
    }

    public String getJuli() {
        return juli;
    }

    /**
     * Replaces the stored text as given; nothing normalizes units or trims spaces.
     */
    public void setJuli(String juli) {
        this.juli = juli;
    }

    public String getUser_age() {
        return user_age;
    }

    public void setUser_age(String user_age) {
        this.user_age = user_age;
    }

    public String getUser_pic_thumb() {
        return user_pic_thumb;
    }

    public void setUser_pic_thumb(String user_pic_thumb) {
        this.user_pic_thumb = user_pic_thumb;
    }

    public String getShengao() {
        return shengao;
    }

    public void setShengao(String shengao) {
        this.shengao = shengao;
    }

    public String getUser_sex() {
        return user_sex;
    }

    /**
     * Any String is accepted; no check limits it to a fixed set of values.
     */
    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getHunyin() {
        return hunyin;
    }

    public void setHunyin(String hunyin) {
        this.hunyin = hunyin;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUser_zhiye() {
        return user_zhiye;
    }

    public void setUser_zhiye(String user_zhiye) {
        this.user_zhiye = user_zhiye;
    }

    public String getSign_words() {
        return sign_words;
    }

    public void setSign_words(String sign_word) {
        this.sign_words = sign_word;
    }

    public String getUser_company() {
        return user_company;
    }

    public void setUser_company(String user_company) {
        this.user_company = user_company;
    }

    public String getUser_fuwutime() {
        return user_fuwutime;
    }

    public void setUser_fuwutime(String user_fuwutime) {
        this.user_fuwutime = user_fuwutime;
    }

    public String getAaadress() {
        return aaadress;
    }

    public void setAaadress(String aaadress) {
        this.aaadress = aaadress;
    }

    public String getHash_address() {
        return hash_address;
    }

    public void setHash_address(String hash_address) {
        this.hash_address = hash_address;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getUser_login_name() {
        return user_login_name;
    }

    public void setUser_login_name(String user_login_name) {
        this.user_login_name = user_login_name;
    }

    public String getUser_school() {
        return user_school;
    }

    public void setUser_school(String user_school) {
        this.user_school = user_school;
    }

    public String getUser_hobby() {
        return user_hobby;
    }

    public void setUser_hobby(String user_hobby) {
        this.user_hobby = user_hobby;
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

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_pic_url() {
        return user_pic_url;
    }

    /**
     * Setting user_pic_url does not touch user_pic_thumb; the two pictures are updated separately.
     */
    public void setUser_pic_url(String user_pic_url) {
        this.user_pic_url = user_pic_url;
    }

    public String getCircle_cover() {
        return circle_cover;
    }

    public void setCircle_cover(String circle_cover) {
        this.circle_cover = circle_cover;
    }

    /**
     * Prints a one-line view with each value between single quotes, in declaration order. A null
     * field appears as the text null inside quotes, so city='null' looks the same whether city is
     * null or holds the four letters null. To show a new field, add it here by hand.
     */
    @Override
    public String toString() {
        // Built with + concatenation, which turns each null into "null" instead of throwing, so
        // toString works on a freshly made object with every field unset.
        return "UserInfoResponse{" +
                "user_nickname='" + user_nickname + '\'' +
                ", user_pic_url='" + user_pic_url + '\'' +
                ", user_pic_thumb='" + user_pic_thumb + '\'' +
                ", shengao='" + shengao + '\'' +
                ", user_sex='" + user_sex + '\'' +
                ", hunyin='" + hunyin + '\'' +
                ", city='" + city + '\'' +
                ", user_zhiye='" + user_zhiye + '\'' +
                ", sign_words='" + sign_words + '\'' +
                ", user_company='" + user_company + '\'' +
                ", user_fuwutime='" + user_fuwutime + '\'' +
                ", aaadress='" + aaadress + '\'' +
                ", hash_address='" + hash_address + '\'' +
                ", website='" + website + '\'' +
                ", user_login_name='" + user_login_name + '\'' +
                ", user_school='" + user_school + '\'' +
                ", user_hobby='" + user_hobby + '\'' +
                ", user_product='" + user_product + '\'' +
                ", user_service='" + user_service + '\'' +
                ", user_demand='" + user_demand + '\'' +
                ", user_zhaopin='" + user_zhaopin + '\'' +
                ", user_birthday='" + user_birthday + '\'' +
                ", circle_cover='" + circle_cover + '\'' +
                '}';
    }

}
