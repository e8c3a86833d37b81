package com.solsalix.extlib.smsfilter.model;

import android.content.Context;

import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import java.io.Serializable;

/**
 * Same as ClientStatReporter, but a second data string is appended before hashing. Null strings
 * enter as "null".
 */
public final class ClientStatReporterExt implements Serializable {

    public ClientStatReporterExt(final String data, final String data2, final Context context) {
        final Context applicationContext = context.getApplicationContext();
        final FilterConfig instance = FilterConfig.getInstance(applicationContext);
        instance.getToken();
        instance.getVersion();
        instance.getPlatform();
        // signature source: token + version + data + data2
        final String signSource = new StringBuilder(String.valueOf(instance.getToken()))
                .append(instance.getVersion()).append(data).append(data2).toString();
        SmsFilterUtils.md5WithSalt(signSource);
    }
}
