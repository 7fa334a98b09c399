package com.jf.front.bean;

/**
 * One community of the user (grouplists). isadmin "1" means the user manages it.
 */
public class SystemMsg {
    private String groupid;
    private String name;
    private String isadmin;

    public String getGroupid() {
        return groupid;
    }

    public String getName() {
        return name;
    }

    public String getIsadmin() {
        return isadmin;
    }
}
