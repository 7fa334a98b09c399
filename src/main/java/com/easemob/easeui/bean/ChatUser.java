package com.easemob.easeui.bean;

/**
 * Kept on the device through KJDB: the nickname and photo of a user chatted with, found by uid.
 */
public class ChatUser {
	private int id;
	private String uid;
	private String nickName;
	private String userPhoto;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getUserPhoto() {
		return userPhoto;
	}
	public void setUserPhoto(String userPhoto) {
		this.userPhoto = userPhoto;
	}
}
