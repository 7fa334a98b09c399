package com.jf.front.bean.response;

/**
 * One picture of a user's album. isFromFile is set on the device for a picture not yet uploaded,
 * whose url is then a local path.
 */
public class PhotoResponse {
    private String id;
    private String url;
    private boolean isFromFile;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFromFile() {
        return isFromFile;
    }

    public void setIsFromFile(boolean isFromFile) {
        this.isFromFile = isFromFile;
    }
}
