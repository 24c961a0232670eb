/*
 * Plain holder for an account balance entry. The amount, expiry date and account type are all kept
 * as unparsed strings with no defaults.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * 账户余额（观影券等）
 */
public class BalancesBean {

    private String amount;
    private String expiryDate;
    private String accountType;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

}
