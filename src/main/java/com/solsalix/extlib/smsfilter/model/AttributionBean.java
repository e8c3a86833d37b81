package com.solsalix.extlib.smsfilter.model;

/**
 * Rule-update result. getError always returns 0 and getData always returns null.
 */
public class AttributionBean {

    private String msg = "";

    public final int getError() {
        return 0;
    }

    public final Information getData() {
        return null;
    }

    @Override
    public String toString() {
        return (new StringBuilder("AttributionBean [data=")).append((Object) null).append(", error=0").append(", msg=").append(msg).append("]").toString();
    }

}
