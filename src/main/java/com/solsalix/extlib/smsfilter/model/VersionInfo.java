package com.solsalix.extlib.smsfilter.model;

public class VersionInfo {

    public final String getVersion() {
        return null;
    }

}
