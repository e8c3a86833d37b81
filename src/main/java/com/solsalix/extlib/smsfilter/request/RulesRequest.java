/*
 * Asks for the latest rules data, posting the shared update fields with the local rules version as
 * dataversion. HttpLoader.parse turns the response into an AttributionBean for the caller to
 * inspect.
 */
package com.solsalix.extlib.smsfilter.request;

import android.content.Context;

import com.solsalix.extlib.smsfilter.model.AttributionBean;
import com.solsalix.extlib.smsfilter.net.HttpLoader;
import com.solsalix.extlib.smsfilter.net.HttpRequester;
import com.solsalix.extlib.smsfilter.net.UpdateRequest;

import java.io.IOException;

/**
 * 获取规则文件 (db.enc) 的最新版本及下载地址
 */
public final class RulesRequest {

	private Context context;

	public RulesRequest(Context context) {
		this.context = context;
	}

	public AttributionBean update(int version) throws IOException {
		// An IOException from HttpRequester is passed straight on; a configured server overrides
		// the host written here while keeping the path.
		String res = new HttpRequester(context).post(
				"http://203.0.113.10/spamreport/spamService/rules_update.htm",
				UpdateRequest.buildParams(context, version));
		return HttpLoader.parse(context, res, AttributionBean.class);
	}
}
