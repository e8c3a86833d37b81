/*
 * Fetches default whitelist changes newer than a given local version by posting the shared update
 * fields to the whitelist endpoint. HttpLoader.parse turns the response into a ResultBean, the
 * same type the blacklist request returns.
 */
package com.solsalix.extlib.smsfilter.request;

import android.content.Context;

import com.solsalix.extlib.smsfilter.model.ResultBean;
import com.solsalix.extlib.smsfilter.net.HttpLoader;
import com.solsalix.extlib.smsfilter.net.HttpRequester;
import com.solsalix.extlib.smsfilter.net.UpdateRequest;

import java.io.IOException;

/**
 * 获取该版本之后的默认白名单变更 (NEW/MOD/DEL)
 */
public final class WhiteListRequest {

	private Context context;

	public WhiteListRequest(Context context) {
		this.context = context;
	}

	public ResultBean update(int version) throws IOException {
		// The request fails with IOException on a network error or any non-200 status; a
		// configured server takes the place of this host.
		String res = new HttpRequester(context).post(
				"http://203.0.113.10/spamreport/spamService/white_list_update.htm",
				UpdateRequest.buildParams(context, version));
		return HttpLoader.parse(context, res, ResultBean.class);
	}
}
