package com.solsalix.extlib.smsfilter.model;

/**
 * Black-list update request fields: timestamp, device id and sign. Each starts as 0 or null.
 */
public final class UpdateBlackRequest {

    private long timestamp;

    private String deviceId;

    private String sign;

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

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
