package com.solsalix.extlib.smsfilter.model;

/**
 * The server's answer to a report: version holds the state ("success", "duplicate", "nologin"...).
 */
public class VersionInfo {

    private String version;

    public final String getVersion() {
        return version;
    }

}
