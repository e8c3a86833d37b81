package com.solsalix.extlib.smsfilter.model;

/**
 * A rule-file version, the url it is downloaded from and its description.
 */
public final class Information {

    private int version;

    private String url;

    private String description;

    public final int getVersion() {
        return version;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final String toString() {
        return (new StringBuilder("Infomation [version=")).append(version).append(", url=").append(url).append(", description=").append(description).append("]").toString();
    }
}
