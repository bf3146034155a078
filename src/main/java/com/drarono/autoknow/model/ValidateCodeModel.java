/*
 * Carries the result of a validation code request: a status code checked against the constants
 * here, plus the code's id and data strings.
 */
package com.drarono.autoknow.model;

public class ValidateCodeModel extends Status{
	
	public static final int FAIL = -1;
	public static final int SUCCESS = 2;
	
	
	private String mValidateCodeID;
	private String mValidateCodeData;
	public String getValidateCodeID() {
		return mValidateCodeID;
	}
	public void setValidateCodeID(String validateCodeID) {
		this.mValidateCodeID = validateCodeID;
	}
	public String getValidateCodeData() {
		return mValidateCodeData;
	}
	public void setValidateCodeData(String validateCodeData) {
		this.mValidateCodeData = validateCodeData;
	}
	
	/**
	 * Returns true only when the inherited mStatus equals SUCCESS (2); FAIL (-1) and any other
	 * value give false.
	 */
	public boolean isSuccess(){
		if(mStatus == SUCCESS){
			return true;
		}else{
			return false;
		}
	}
}
