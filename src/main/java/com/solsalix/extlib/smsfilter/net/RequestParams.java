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
	 * deviceId 为发送号码, sign 为短信内容, version 为短信时间
	 */
	public HashMap<String, String> buildParams(UpdateWhiteRequest message, Context context) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sender", message.getDeviceId());
		params.put("content", message.getSign());
		params.put("time", String.valueOf(message.getVersion()));
		params.put("token", config.getToken());
		params.put("version", config.getVersion());
		params.put("platform", config.getPlatform());
		return params;
	}
}
