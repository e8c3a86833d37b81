package com.solsalix.extlib.smsfilter.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a report: its state ("success", "duplicate", "nologin"...).
 */
public class VersionInfo {

    @SerializedName("version")
    private String state;

    public final String getState() {
        return state;
    }

}
