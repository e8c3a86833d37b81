package com.solsalix.extlib.smsfilter.model;

/**
 * One white-list entry: row id, contact name and number. Each field starts as 0 or null.
 */
public final class UploadRequest {

    private long id;

    private String name;

    private String number;

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNumber() {
        return this.number;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(final long id) {
        this.id = id;
    }

}
