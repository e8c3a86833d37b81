package com.solsalix.extlib.smsfilter.model;

import android.content.Context;

import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import java.io.Serializable;

/**
 * Reads token, version and platform from FilterConfig on the application context, then salts and
 * hashes token + version + data.
 */
public final class ClientStatReporter implements Serializable {

    public ClientStatReporter(final String data, final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final FilterConfig instance = FilterConfig.getInstance(applicationContext);
        instance.getToken();
        instance.getVersion();
        instance.getPlatform();
        // signature source: token + version + data
        final String signSource = new StringBuilder(String.valueOf(instance.getToken()))
                .append(instance.getVersion()).append(data).toString();
        SmsFilterUtils.md5WithSalt(signSource);
    }
}
