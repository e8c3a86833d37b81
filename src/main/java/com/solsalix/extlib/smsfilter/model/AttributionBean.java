package com.solsalix.extlib.smsfilter.model;

/**
 * Rule-update result as the server sends it: error 0 means success, data holds the rule file.
 */
public class AttributionBean {

    private Information data;

    private int error;

    private String msg = "";

    public final int getError() {
        return error;
    }

    public final Information getData() {
        return data;
    }

    @Override
    public String toString() {
        return (new StringBuilder("AttributionBean [data=")).append(data).append(", error=").append(error).append(", msg=").append(msg).append("]").toString();
    }

}
