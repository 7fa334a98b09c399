package com.jf.front.bean;

/**
 * One store. tel is a JSON array of Tel kept as a string, so it is parsed a second time.
 */
public class StoreDetail {
    private String name;
    private String isvip;
    private String hasprom;
    private String clicks;
    private String comments;
    private String pic;
    private String address;
    private String content;
    private String tel;

    public String getName() {
        return name;
    }

    public String getIsvip() {
        return isvip;
    }

    public String getHasprom() {
        return hasprom;
    }

    public String getClicks() {
        return clicks;
    }

    public String getComments() {
        return comments;
    }

    public String getPic() {
        return pic;
    }

    public String getAddress() {
        return address;
    }

    public String getContent() {
        return content;
    }

    public String getTel() {
        return tel;
    }
}
