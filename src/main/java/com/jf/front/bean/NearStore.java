package com.jf.front.bean;

/**
 * A store near the user, from NearStoreResponse's list: the store's fields plus its id and its
 * distance juli in metres.
 */
public class NearStore extends StoreDetail {
    private String id;
    private String juli;

    public String getId() {
        return id;
    }

    public String getJuli() {
        return juli;
    }
}
