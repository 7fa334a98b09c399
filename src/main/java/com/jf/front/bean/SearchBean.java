package com.jf.front.bean;

/**
 * Kept on the device through KJDB: one entry of the search history.
 */
public class SearchBean {
    private int id;
    private String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
