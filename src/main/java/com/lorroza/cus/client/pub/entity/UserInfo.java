/*
 * A login user record built on PubData, so a single object carries the reply envelope, the session
 * id and the user's account fields. Several setting fields, from roletype through loctype, can be
 * written but have no getters here. Every field, the password included, is a plain String.
 */
package com.lorroza.cus.client.pub.entity;

/**
 * 本地登录用户（sessionId 取自 PubData）
 */
public class UserInfo extends PubData {

	private String userId;
	private String compId;
	private String telphone;
	private String userpwd;
	private String roletype;
	private String width;
	private String heigth;
	private String ziplevel;
	private String loctype;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getUserpwd() {
		return userpwd;
	}

	/**
	 * Stored exactly as given; no hashing or encoding happens in this class.
	 */
	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}

	public void setRoletype(String roletype) {
		this.roletype = roletype;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public void setHeigth(String heigth) {
		this.heigth = heigth;
	}

	public void setZiplevel(String ziplevel) {
		this.ziplevel = ziplevel;
	}

	public void setLoctype(String loctype) {
		this.loctype = loctype;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
