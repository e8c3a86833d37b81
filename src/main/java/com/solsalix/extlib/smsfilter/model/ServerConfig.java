package com.solsalix.extlib.smsfilter.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a removal: its state and message.
 */
public class ServerConfig {

    @SerializedName("url")
    private String state;

    @SerializedName("token")
    private String message;

    public final String getState() {
        return state;
    }

    public final String getMessage() {
        return message;
    }

}
