/*
 * Turns one SMS, held as an UpdateWhiteRequest, into the form fields of a spam report and adds the
 * token, version and platform from a FilterConfig obtained once at construction.
 */
package com.solsalix.extlib.smsfilter.net;

import android.content.Context;

import com.solsalix.extlib.smsfilter.model.UpdateWhiteRequest;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import java.util.HashMap;

/**
 * 上报短信的请求参数
 */
public final class RequestParams {

	private FilterConfig config;

	public RequestParams(Context context) {
		config = FilterConfig.getInstance(context);
	}

	/**
	 * address 为发送号码, body 为短信内容, date 为短信时间
	 */
	public HashMap<String, String> buildParams(UpdateWhiteRequest message, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sender", message.getAddress());
		params.put("content", message.getBody());
		// The date is sent as its decimal string. A null address or body stays a null map value,
		// which HttpRequester's form post sends as "null".
		params.put("time", String.valueOf(message.getDate()));
		params.put("token", config.getToken());
		params.put("version", config.getVersion());
		params.put("platform", config.getPlatform());
		return params;
	}
}
