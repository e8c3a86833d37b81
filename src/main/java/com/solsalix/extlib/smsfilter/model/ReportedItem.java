package com.solsalix.extlib.smsfilter.model;

/**
 * One reported message as the server lists it; state "1" means handled.
 */
public final class ReportedItem {

    private String id;

    private String number;

    private String content;

    private String state;

    public final String getId() {
        return id;
    }

    public final String getNumber() {
        return number;
    }

    public final String getContent() {
        return content;
    }

    public final String getState() {
        return state;
    }
}
