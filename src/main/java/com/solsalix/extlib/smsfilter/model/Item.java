package com.solsalix.extlib.smsfilter.model;

/**
 * One list change: number, name, sort and action (NEW, MOD or DEL, which getType returns).
 */
public final class Item {

    private String number;

    private String name;

    private String sort;

    private String action;

    public final String getNumber() {
        return number;
    }

    public final String getName() {
        return name;
    }

    public final String getAction() {
        return action;
    }

    @Override
    public final String toString() {
        return (new StringBuilder("Item [number=")).append(number).append(", name=").append(name).append(", sort=").append(sort).append(", action=").append(action).append("]").toString();
    }
}
