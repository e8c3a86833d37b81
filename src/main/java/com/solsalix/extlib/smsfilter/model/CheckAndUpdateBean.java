package com.solsalix.extlib.smsfilter.model;

/**
 * Version-check result. getError always returns 0 and getData always returns null.
 */
public class CheckAndUpdateBean {

    private String msg = "";

    public final int getError() {
        return 0;
    }

    public final DataVersion getData() {
        return null;
    }

    @Override
    public String toString() {
        return (new StringBuilder("CheckAndUpdateBean [error=0")).append(", msg=").append(msg).append(", data=").append((Object) null).append("]").toString();
    }

}
