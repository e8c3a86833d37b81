package com.solsalix.extlib.smsfilter.model;

import java.util.ArrayList;

/**
 * A list version and the changes (items) that lead to it.
 */
public final class DataSource {

    private int version;

    private ArrayList<Item> list;

    public final int getVersion() {
        return version;
    }

    public final ArrayList<Item> getList() {
        return list;
    }

    @Override
    public final String toString() {
        return (new StringBuilder("DataSource [version=")).append(version).append("]").toString();
    }
}
