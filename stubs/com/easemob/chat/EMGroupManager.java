// Stand-in for the chat service SDK's EMGroupManager. This stand-in has no group service: no call
// creates or joins a group, so there are no groups kept on the device to load.
package com.easemob.chat;

public class EMGroupManager {

    private static EMGroupManager instance;

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    /** Loads the groups kept on the device into memory; with no group service there are none. */
    public void loadAllGroups() {
    }
}
