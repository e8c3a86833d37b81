/*
 * Mutable holder of an int status, a message and a payload string, each with a getter and setter;
 * a new record starts with 0 and nulls.
 */
package com.solsalix.extlib.smsfilter.model;

public final class ResponseRecord {

    private int status;

    private String message;

    private String payload;

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(final int status) {
        this.status = status;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    public final String getPayload() {
        return this.payload;
    }

    public final void setPayload(final String payload) {
        this.payload = payload;
    }

}
