package com.solsalix.extlib.smsfilter.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of report records: the state, the total count, the message and the items.
 */
public class ResponseData {

    @SerializedName("version")
    private String state;

    @SerializedName("md5")
    private String total;

    private String description;

    private ArrayList<ReportedItem> numbers;

    public final String getState() {
        return state;
    }

    public final String getTotal() {
        return total;
    }

    public final String getDescription() {
        return description;
    }

    public final ArrayList getNumbers() {
        return numbers;
    }

}
