package com.jf.front.bean.response;

import java.util.List;

/**
 * The home screen's banner pictures and category flags (m=indexsouye&a=slide).
 */
public class SlideResponse {
    private List<BannerEntity> banner;
    private List<FlagEntity> flag;

    public List<BannerEntity> getBanner() {
        return banner;
    }

    public List<FlagEntity> getFlag() {
        return flag;
    }

    /**
     * One banner. type "1": content is a search keyword; "2": content is a web page titled name;
     * "3": the same page, opened with the device flag.
     */
    public static class BannerEntity {
        private String type;
        private String content;
        private String name;
        private String pic_big;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getName() {
            return name;
        }

        public String getPic_big() {
            return pic_big;
        }
    }

    /**
     * One category flag: its picture and name.
     */
    public static class FlagEntity {
        private String pic;
        private String name;

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }
    }
}
