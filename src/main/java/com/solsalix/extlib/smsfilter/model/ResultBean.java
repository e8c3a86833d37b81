package com.solsalix.extlib.smsfilter.model;

/**
 * List-update result as the server sends it: error 0 means success, data holds the changes.
 */
public class ResultBean {

    private int error;

    private String msg = "";

    private DataSource data;

    public final int getError() {
        return error;
    }

    public final DataSource getData() {
        return data;
    }

    @Override
    public String toString() {
        return (new StringBuilder("ResultBean [error=")).append(error).append(", msg=").append(msg).append(", data=").append(data).append("]").toString();
    }

}
