package com.jf.front.bean;

/**
 * Kept on the device through KJDB: whether the community message msgId of group groupId has been
 * read.
 */
public class MessageBean {
    private int id;
    private String msgId;
    private String groupId;
    private boolean isRead;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
