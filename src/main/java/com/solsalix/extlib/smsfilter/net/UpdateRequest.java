/*
 * Asks the server which versions of the default lists and rules are current, and builds the common
 * form fields every update request posts. checkUpdate sends data version 0 and hands the raw
 * response to HttpLoader.parse to turn it into a CheckAndUpdateBean. The black list, white list
 * and rules requests reuse buildParams with their own local version.
 */
package com.solsalix.extlib.smsfilter.net;

import android.content.Context;

import com.solsalix.extlib.smsfilter.model.CheckAndUpdateBean;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import java.io.IOException;
import java.util.HashMap;

/**
 * 查询服务器上默认黑白名单和规则的版本
 */
public final class UpdateRequest {

	private Context context;

	public UpdateRequest(Context context) {
		this.context = context;
	}

	public CheckAndUpdateBean checkUpdate() throws IOException {
		String res = new HttpRequester(context).post(
				"http://203.0.113.10/spamreport/spamService/check_update.htm", buildParams(context, 0));
		return HttpLoader.parse(context, res, CheckAndUpdateBean.class);
	}

	/**
	 * token/version/platform 及本地数据版本 dataversion, 更新请求共用
	 */
	public static HashMap<String, String> buildParams(Context context, int dataVersion) {
		FilterConfig config = FilterConfig.getInstance(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", config.getToken());
		params.put("version", config.getVersion());
		params.put("platform", config.getPlatform());
		// The version is sent as its decimal string, so 7 becomes "7". A new map is built on each
		// call, so callers may add fields without affecting one another.
		params.put("dataversion", String.valueOf(dataVersion));
		return params;
	}
}
