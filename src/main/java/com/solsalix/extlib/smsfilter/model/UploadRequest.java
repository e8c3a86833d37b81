package com.solsalix.extlib.smsfilter.model;

/**
 * Upload request carrying timestamp, device id and sign. Each field starts as 0 or null.
 */
public final class UploadRequest {

    private long timestamp;

    private String deviceId;

    private String sign;

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final String getSign() {
        return this.sign;
    }

    public final void setSign(final String sign) {
        this.sign = sign;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

}
