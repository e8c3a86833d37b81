package com.solsalix.extlib.smsfilter.model;

/**
 * White-list update request. It carries timestamp, device id and sign, plus a list version and a
 * page index.
 */
public final class UpdateWhiteRequest {

    private long timestamp;

    private String deviceId;

    private String sign;

    private long version;

    /**
     * Paging starts at the first page, index 0.
     */
    private int pageIndex = 0;

    public final String getDeviceId() {
        return deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getSign() {
        return sign;
    }

    public final void setSign(String sign) {
        this.sign = sign;
    }

    public final long getVersion() {
        return version;
    }

    public final void setVersion(long version) {
        this.version = version;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
