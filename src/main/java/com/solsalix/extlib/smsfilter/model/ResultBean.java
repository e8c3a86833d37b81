package com.solsalix.extlib.smsfilter.model;

/**
 * List-update result. getError always returns 0 and getData always returns null.
 */
public class ResultBean {

    private String msg = "";

    public final int getError() {
        return 0;
    }

    public final DataSource getData() {
        return null;
    }

    @Override
    public String toString() {
        return (new StringBuilder("ResultBean [error=0")).append(", msg=").append(msg).append(", data=").append(new DataSource().toString()).append("]").toString();
    }

}
