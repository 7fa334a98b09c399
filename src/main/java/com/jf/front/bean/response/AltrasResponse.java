/*
 * Response holder that pairs a list of Altra records with two String values, pservice and name,
 * all set and read through plain accessors.
 */
package com.jf.front.bean.response;

import com.jf.front.bean.Altra;

import java.util.List;

public class AltrasResponse {


    /**
     * Stays null until setList runs, so callers iterate only after a null check.
     */
    private List<Altra> list;
    private String pservice;

    private String name;

    public List<Altra> getList() {
        return list;
    }

    public void setList(List<Altra> list) {
        this.list = list;
    }

    public String getPservice() {
        return pservice;
    }

    public void setPservice(String pservice) {
        this.pservice = pservice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
