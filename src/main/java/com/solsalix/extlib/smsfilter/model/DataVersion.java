package com.solsalix.extlib.smsfilter.model;

/**
 * Its text form reports all five versions (white, rule, mobile, config, black) as 0.
 */
public final class DataVersion {

    @Override
    public final String toString() {
        return (new StringBuilder("DataVersion [whiteversion=0")).append(", ruleversion=0").append(", mobileversion=0").append(", configversion=0").append(", blackversion=0").append("]").toString();
    }
}
