package com.jf.front.bean;

import java.io.Serializable;

/**
 * One community message. title_content holds the title and the body joined by "<###>".
 * Serializable because it is handed to MessageInfoActivity as an extra.
 */
public class Message implements Serializable {
    private String id;
    private String title_content;
    private String time;

    public String getId() {
        return id;
    }

    public String getTitle_content() {
        return title_content;
    }

    public String getTime() {
        return time;
    }
}
