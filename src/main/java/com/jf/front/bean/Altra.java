/*
 * Plain mutable holder for one record: nine String fields, each with a getter and setter that read
 * or overwrite it directly, with no validation, and null as the value of any field never set.
 */
package com.jf.front.bean;

public class Altra {
    private String id;
    private String uid;
    private String pic;
    /**
     * Held as text, so any counting or arithmetic on it needs parsing first, for example "12" to
     * 12.
     */
    private String hit;
    private String inputtime;
    private String alt;
    /**
     * A String, so ordering by it with compareTo is lexicographic: "10" sorts before "9". Parse it
     * to a number if numeric order is wanted.
     */
    private String sort;
    private String ismember;

    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getHit() {
        return hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getInputtime() {
        return inputtime;
    }

    public void setInputtime(String inputtime) {
        this.inputtime = inputtime;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIsmember() {
        return ismember;
    }

    public void setIsmember(String ismember) {
        this.ismember = ismember;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


}
