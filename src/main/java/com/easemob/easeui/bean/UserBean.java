/*
 * Plain holder for a user's ID, nickname and thumbnail path; ChatActivity receives it from the
 * user-info request and prefixes the thumbnail path with the server address.
 */
package com.easemob.easeui.bean;

public class UserBean {
	
	private String ID;
	private String user_nickname;
	private String user_pic_thumb;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getUser_pic_thumb() {
		return user_pic_thumb;
	}
	public void setUser_pic_thumb(String user_pic_thumb) {
		this.user_pic_thumb = user_pic_thumb;
	}
	public String getUser_nickname() {
		return user_nickname;
	}
	public void setUser_nickname(String user_nickname) {
		this.user_nickname = user_nickname;
	}
}
