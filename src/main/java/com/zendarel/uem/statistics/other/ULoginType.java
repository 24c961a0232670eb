package com.zendarel.uem.statistics.other;

/**
 * How a user signed in, for AuthAgent.authInfoChange.
 */
public enum ULoginType {
    PHONE, PASSWORD, THIRD_PARTY, OTHER
}
