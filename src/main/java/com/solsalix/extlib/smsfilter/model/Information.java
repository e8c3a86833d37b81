package com.solsalix.extlib.smsfilter.model;

/**
 * Its text form always reports version 0 and a null url and description.
 */
public final class Information {

    @Override
    public final String toString() {
        return (new StringBuilder("Infomation [version=0")).append(", url=").append((String) null).append(", description=").append((String) null).append("]").toString();
    }
}
