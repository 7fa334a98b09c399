package com.jf.front.bean.response;

import java.util.List;

/**
 * A user's counts of posts, friends and pictures, and the user's skills (m=me&a=momentnum).
 */
public class MineMoment {
    private String moment;
    private String friend;
    private String picture;
    private List<SkillEntity> skill;

    public String getMoment() {
        return moment;
    }

    public String getFriend() {
        return friend;
    }

    public String getPicture() {
        return picture;
    }

    public List<SkillEntity> getSkill() {
        return skill;
    }

    /**
     * One skill: url is its cover picture, views how many have looked at it.
     */
    public static class SkillEntity {
        private String id;
        private String name;
        private String url;
        private String price;
        private String desc;
        private String views;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }

        public String getViews() {
            return views;
        }
    }
}
