/*
 * Serializable report body holding token, version and platform from FilterConfig and the caller's
 * data. It also holds a sign over token + version + data from SmsFilterUtils.md5WithSalt; every
 * field is final and set once in the constructor.
 */
package com.solsalix.extlib.smsfilter.model;

import android.content.Context;

import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import java.io.Serializable;

public final class ClientStatReporter implements Serializable {

    private final String token;
    private final String version;
    private final String platform;
    private final String data;
    private final String sign;

    public ClientStatReporter(final String data, final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final FilterConfig config = FilterConfig.getInstance(applicationContext);
        token = config.getToken();
        version = config.getVersion();
        platform = config.getPlatform();
        this.data = data;
        // signature source: token + version + data
        final String signSource = new StringBuilder(String.valueOf(config.getToken()))
                .append(config.getVersion()).append(data).toString();
        // StringBuilder appends a null data as the text "null", so token "t", version "v" and null
        // data sign "tvnull".
        sign = SmsFilterUtils.md5WithSalt(signSource);
    }
}
