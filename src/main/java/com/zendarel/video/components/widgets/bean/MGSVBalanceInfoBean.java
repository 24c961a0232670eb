/*
 * Holds one balance record plus two sets of picture, name and extra-info text, all as Strings
 * stored without checks. Amount and expiry date stay text, so any arithmetic or date comparison
 * must parse them first. The underscore field names are carried into the accessor names, so
 * JavaBeans introspection reports properties such as movie_picurl and video_name rather than
 * camel-case ones.
 */
package com.zendarel.video.components.widgets.bean;

public class MGSVBalanceInfoBean {
    private String accountType;
    /**
     * Kept as text, so formatting such as leading zeros or decimal places is preserved exactly as
     * set and nothing is rounded.
     */
    private String amount;
    private String expiryDate;
    private String scope;
    private String currency;
    /**
     * This field and the next two form a group, and the three video_ fields form a parallel group;
     * nothing ties the members of a group together, so each is set separately.
     */
    private String movie_picurl;
    private String movie_name;
    private String movie_addinfo;
    private String video_picurl;
    private String video_name;
    private String video_addinfo;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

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

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getMovie_picurl() {
        return movie_picurl;
    }

    public void setMovie_picurl(String movie_picurl) {
        this.movie_picurl = movie_picurl;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public String getMovie_addinfo() {
        return movie_addinfo;
    }

    public void setMovie_addinfo(String movie_addinfo) {
        this.movie_addinfo = movie_addinfo;
    }

    public String getVideo_picurl() {
        return video_picurl;
    }

    public void setVideo_picurl(String video_picurl) {
        this.video_picurl = video_picurl;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_addinfo() {
        return video_addinfo;
    }

    public void setVideo_addinfo(String video_addinfo) {
        this.video_addinfo = video_addinfo;
    }
}
