package com.jf.front.bean.response;

import java.util.List;

/**
 * One skill with all its pictures (m=me&a=skill_content).
 */
public class SkillDetailResponse extends MineMoment.SkillEntity {
    private List<PicEntity> pic;

    public List<PicEntity> getPic() {
        return pic;
    }

    /**
     * One picture of the skill; url is a path on the server.
     */
    public static class PicEntity {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
