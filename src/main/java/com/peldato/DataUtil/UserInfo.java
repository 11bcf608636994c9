/*
 * Carries one user record between the database code and the screens: a string id matching the
 * table's primary key, plus phone and two code strings. It is Serializable so it can be passed as
 * an Intent extra.
 */
package com.peldato.DataUtil;

import java.io.Serializable;

public class UserInfo implements Serializable{
	
	private static final long serialVersionUID = -2091590221619644659L;
	
	private String userID = null;
	private String userPhone = null;
	private String userlCodeM = null;
	private String userlCodeA = null;
	
	public UserInfo() {
		super();
	}
	public UserInfo(String UID) {
		super();
		this.userID = UID;
	}
	/**
	 * Leaves the id null; insertUser ignores the id anyway, so this form suits a record that is
	 * not yet stored.
	 */
	public UserInfo(String UserPhone, String UserCodeM, String UserCodeA) {
		super();
		this.userPhone = UserPhone;
		this.userlCodeM = UserCodeM;
		this.userlCodeA = UserCodeA;
	}
	public UserInfo(String UID, String UserPhone, String UserCodeM, String UserCodeA) {
		super();
		this.userID = UID;
		this.userPhone = UserPhone;
		this.userlCodeM = UserCodeM;
		this.userlCodeA = UserCodeA;
	}
	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String uID) {
		userID = uID;
	}
	
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	
	public String getUserlCodeM() {
		return userlCodeM;
	}
	public void setUserlCodeM(String userlCodeM) {
		this.userlCodeM = userlCodeM;
	}
	public String getUserlCodeA() {
		return userlCodeA;
	}
	public void setUserlCodeA(String userlCodeA) {
		this.userlCodeA = userlCodeA;
	}
}
