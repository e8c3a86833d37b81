package com.solsalix.extlib.smsfilter.model;

/**
 * One black-list entry: row id, contact name and number. Each starts as 0 or null.
 */
public final class UpdateBlackRequest {

    private long id;

    private String name;

    private String number;

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getNumber() {
        return number;
    }

    public final void setNumber(String number) {
        this.number = number;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }
}
