package com.solsalix.extlib.smsfilter.model;

import java.util.ArrayList;

/**
 * Every getter always returns null.
 */
public class ResponseData {

    public final String getVersion() {
        return null;
    }

    public final String getMd5() {
        return null;
    }

    public final String getDescription() {
        return null;
    }

    public final ArrayList getNumbers() {
        return null;
    }

}
