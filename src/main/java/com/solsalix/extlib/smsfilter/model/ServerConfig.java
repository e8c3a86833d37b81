package com.solsalix.extlib.smsfilter.model;

/**
 * Both getters always return null.
 */
public class ServerConfig {

    public final String getUrl() {
        return null;
    }

    public final String getToken() {
        return null;
    }

}
