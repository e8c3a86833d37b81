package com.solsalix.extlib.smsfilter.model;

/**
 * Version-check result as the server sends it: error 0 means success, data holds the versions.
 */
public class CheckAndUpdateBean {

    private int error;

    private String msg = "";

    private DataVersion data;

    public final int getError() {
        return error;
    }

    public final DataVersion getData() {
        return data;
    }

    @Override
    public String toString() {
        return (new StringBuilder("CheckAndUpdateBean [error=")).append(error).append(", msg=").append(msg).append(", data=").append(data).append("]").toString();
    }

}
