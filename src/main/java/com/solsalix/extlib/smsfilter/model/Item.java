package com.solsalix.extlib.smsfilter.model;

/**
 * Its text form reports number, name, sort and action, all null.
 */
public final class Item {

    @Override
    public final String toString() {
        return (new StringBuilder("Item [number=")).append((String) null).append(", name=").append((String) null).append(", sort=").append((String) null).append(", action=").append((String) null).append("]").toString();
    }
}
