/*
 * Holds an auth result with a Result string, a UserID, an integer Balance defaulting to 0 and an
 * AuthCode. The setters assign fields whose names differ from their parameters only in the case of
 * the first letter, and toString prints all four.
 */
package com.zalritix.videoplus.client.screensdk.bean;

public class YstHwAuth {

	private String Result;
	private String UserID;
	private int Balance;
	private String AuthCode;
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public int getBalance() {
		return Balance;
	}
	public void setBalance(int balance) {
		Balance = balance;
	}
	public String getAuthCode() {
		return AuthCode;
	}
	public void setAuthCode(String authCode) {
		AuthCode = authCode;
	}
	
	@Override
	public String toString() {
		return "YstHwAuth{Result='" + Result + "', UserID='" + UserID
				+ "', Balance=" + Balance + ", AuthCode='" + AuthCode + "'}";
	}
	
	
}
