/*
 * Carries the outcome of a login. The inherited status code is matched against the constants here,
 * and the user's id and name sit beside it.
 */
package com.drarono.autoknow.model;

public class UserLoginModel extends Status{
	
	public static final int SUCCESS = 2;
	public static final int LOGIN_FAIL = 1;
	public static final int NOT_VALIDATE_FAIL = -2;
	public static final int VAR_FAIL = -1;
	public static final int NOT_ACTIVATE = -3;
	
	private String mUId;
	private String mUName;
	public String getUId() {
		return mUId;
	}
	public void setUId(String uId) {
		this.mUId = uId;
	}
	public String getUName() {
		return mUName;
	}
	public void setUName(String uName) {
		this.mUName = uName;
	}
	
	/**
	 * True only when the inherited mStatus equals SUCCESS (2), so 1, -1, -2 and -3 all give false.
	 */
	public boolean isSuccess(){
		
		if(mStatus == SUCCESS){
			return true;
		}else {
			return false;
		}
	}

}
