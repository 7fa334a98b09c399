package com.jf.front.bean.response;

/**
 * The plain answer of most requests: code "0" means done, other values name the failure.
 */
public class Code {
    private String code;

    public String getCode() {
        return code;
    }
}
