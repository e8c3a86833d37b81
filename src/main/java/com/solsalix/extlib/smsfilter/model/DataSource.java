package com.solsalix.extlib.smsfilter.model;

/**
 * Its text form always reports version 0.
 */
public final class DataSource {

    @Override
    public final String toString() {
        return (new StringBuilder("DataSource [version=0")).append("]").toString();
    }
}
