/*
 * Holds one friend exactly as the server sends it: every field is a string, including number-like
 * ones such as user_age and skill_Count, so they must be parsed before use. Each field name is its
 * JSON key, so the capital C in skill_Count must stay.
 */
package com.jf.front.bean.response;

/**
 * One friend in a FriendGroupResponse's members.
 */
public class FriendResponse {
    private String id;
    private String pic;
    private String nickname;
    private String shijian;
    private String user_service;
    private String sign_words;
    private String skill_Count;
    private String user_sex;
    private String user_age;

    public String getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShijian() {
        return shijian;
    }

    public String getUser_service() {
        return user_service;
    }

    public String getSign_words() {
        return sign_words;
    }

    public String getSkill_Count() {
        return skill_Count;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public String getUser_age() {
        return user_age;
    }
}
