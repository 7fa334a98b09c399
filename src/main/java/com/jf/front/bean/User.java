package com.jf.front.bean;

/**
 * The signed-in user as the login screen fills it in again: name is the phone number, photoUrl a
 * local file path.
 */
public class User {
    private String name;
    private String password;
    private String photoUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
