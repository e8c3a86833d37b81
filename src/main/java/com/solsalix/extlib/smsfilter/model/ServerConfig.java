package com.solsalix.extlib.smsfilter.model;

/**
 * The server's answer to a removal: url holds the state, token the message.
 */
public class ServerConfig {

    private String url;

    private String token;

    public final String getUrl() {
        return url;
    }

    public final String getToken() {
        return token;
    }

}
