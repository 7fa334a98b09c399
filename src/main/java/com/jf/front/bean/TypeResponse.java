package com.jf.front.bean;

import com.jf.front.bean.response.Code;

/**
 * Answer to a like: the code, and type "1" when now liked, "2" when the like was taken back.
 */
public class TypeResponse extends Code {
    private String type;

    public String getType() {
        return type;
    }
}
