package com.jf.front.bean.response;

import java.io.Serializable;

/**
 * One community found by a search. Serializable because it is handed to AddFriendActivity as an
 * extra.
 */
public class SearchAssociationResponse implements Serializable {
    private String id;
    private String name;
    private String pic;
    private String desc;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getDesc() {
        return desc;
    }
}
