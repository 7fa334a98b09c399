package com.jf.front.bean;

/**
 * One phone number of a store, from StoreDetail's tel.
 */
public class Tel {
    private String tel;

    public String getTel() {
        return tel;
    }
}
