/*
 * Checks the form of a mobile number and masks its middle digits for display.
 */
package com.zalritix.tvinteraction.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Mobile number checks: an 11-digit number starting with 1, shown masked as 138****5678.
 */
public class YstPhoneUtils {
    /**
     * 1, then a digit from 3 to 9, then nine digits: 11 in all. For example, 13812345678 matches
     * and 12812345678 does not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean verifyPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }

    /**
     * Does no validation of its own. Input shorter than 7 characters is returned unchanged so the
     * kept head and tail cannot overlap. For example, 1234567 becomes 123****4567.
     */
    public static String phoneDesensitization(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }
}
