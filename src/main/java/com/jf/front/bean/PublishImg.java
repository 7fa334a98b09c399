package com.jf.front.bean;

/**
 * One entry of PublishAdapter: type is a PublishImgType value. When isFrom is 1, path is a URI
 * loaded over the network and netPath the local copy; otherwise path is a local file.
 */
public class PublishImg {
    private int type;
    private int isFrom;
    private String path;
    private String netPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsFrom() {
        return isFrom;
    }

    public void setIsFrom(int isFrom) {
        this.isFrom = isFrom;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }
}
