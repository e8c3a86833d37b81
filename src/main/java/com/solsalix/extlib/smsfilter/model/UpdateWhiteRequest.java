/*
 * Plain mutable bean: each of its five fields has a getter and setter, and none checks its value.
 */
package com.solsalix.extlib.smsfilter.model;

/**
 * One SMS: row id, sender address, body, date and its report status (1 once reported).
 */
public final class UpdateWhiteRequest {

    private long id;

    private String address;

    private String body;

    private long date;

    /**
     * Starts at 0, so a new instance counts as not reported until setReportStatus(1) is called.
     */
    private int reportStatus = 0;

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final String getBody() {
        return body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final long getDate() {
        return date;
    }

    public final void setDate(long date) {
        this.date = date;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }


    public final int getReportStatus() {
        return this.reportStatus;
    }

    public final void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }
}
