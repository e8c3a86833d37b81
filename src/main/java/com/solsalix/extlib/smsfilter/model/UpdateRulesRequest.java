package com.solsalix.extlib.smsfilter.model;

/**
 * A name and number pair: a contact, or the sender of a message. Both start null.
 */
public final class UpdateRulesRequest {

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


}
