/*
 * Holds four authentication response values as a plain bean; each setter writes one field and each
 * getter returns it, with no checks.
 */
package com.zalritix.common.bean;

public class YstHwAuth {

    /**
     * Fields start with capitals, so the setters can assign without this because their lowercase
     * parameters differ in case. Balance is an int and reads 0 until set.
     */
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
}
