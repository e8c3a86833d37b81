package com.solsalix.extlib.smsfilter.model;

import java.util.ArrayList;

/**
 * One page of report records: version holds the state, md5 the total count, description the
 * message and numbers the items.
 */
public class ResponseData {

    private String version;

    private String md5;

    private String description;

    private ArrayList<ReportedItem> numbers;

    public final String getVersion() {
        return version;
    }

    public final String getMd5() {
        return md5;
    }

    public final String getDescription() {
        return description;
    }

    public final ArrayList getNumbers() {
        return numbers;
    }

}
