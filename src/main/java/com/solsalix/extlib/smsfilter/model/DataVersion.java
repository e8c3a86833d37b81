/*
 * Holds five version numbers, but only white, rule and black have getters. LocalUpdateService
 * compares each of these with its stored version to decide whether that part is fetched;
 * mobileversion and configversion appear only in toString.
 */
package com.solsalix.extlib.smsfilter.model;

/**
 * The server's current versions of the white list, rules, mobile data, config and black list.
 */
public final class DataVersion {

    private int whiteversion;

    private int ruleversion;

    private int mobileversion;

    private int configversion;

    private int blackversion;

    public final int getWhiteVersion() {
        return whiteversion;
    }

    public final int getRuleVersion() {
        return ruleversion;
    }

    public final int getBlackVersion() {
        return blackversion;
    }

    @Override
    public final String toString() {
        return (new StringBuilder("DataVersion [whiteversion=")).append(whiteversion).append(", ruleversion=").append(ruleversion).append(", mobileversion=").append(mobileversion).append(", configversion=").append(configversion).append(", blackversion=").append(blackversion).append("]").toString();
    }
}
