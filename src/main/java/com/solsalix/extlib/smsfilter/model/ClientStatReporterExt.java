/*
 * Serializable report body like ClientStatReporter with a second data field. Token, version and
 * platform come from FilterConfig, and sign is SmsFilterUtils.md5WithSalt of token + version +
 * data + data2.
 */
package com.solsalix.extlib.smsfilter.model;

import android.content.Context;

import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import java.io.Serializable;

public final class ClientStatReporterExt implements Serializable {

    private final String token;
    private final String version;
    private final String platform;
    private final String data;
    private final String data2;
    private final String sign;

    public ClientStatReporterExt(final String data, final String data2, final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final FilterConfig config = FilterConfig.getInstance(applicationContext);
        token = config.getToken();
        version = config.getVersion();
        platform = config.getPlatform();
        this.data = data;
        this.data2 = data2;
        // signature source: token + version + data + data2
        final String signSource = new StringBuilder(String.valueOf(config.getToken()))
                .append(config.getVersion()).append(data).append(data2).toString();
        // The parts are joined with no separator: token "t", version "v", data "a" and data2 "b"
        // give "tvab", and a null part adds "null".
        sign = SmsFilterUtils.md5WithSalt(signSource);
    }
}
