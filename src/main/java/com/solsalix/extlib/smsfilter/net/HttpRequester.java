/*
 * Sends HTTP POST requests and returns the response body as UTF-8 text. Both post overloads build
 * a body and pass it to send. The form variant URL-encodes the map as key=value pairs joined by
 * '&'. The JSON variant serializes the object with Gson and posts it to the address
 * SmsFilterUtils.buildSignedParams derives from the JSON and the URL. send reads the configured
 * server from FilterConfig on every call, so a changed setting applies to the next request without
 * a new instance.
 */
package com.solsalix.extlib.smsfilter.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solsalix.extlib.smsfilter.SmsFilterUtils;
import com.solsalix.extlib.smsfilter.store.FilterConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP POST 请求, 返回响应内容
 */
public final class HttpRequester {

	private Context context;

	public HttpRequester(Context context) {
		this.context = context;
	}

	/**
	 * 以表单字段提交
	 */
	public String post(String url, HashMap<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		// Iteration follows the HashMap's order, so field order in the body is not fixed. A null
		// value is sent as the text "null" because of String.valueOf.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return send(url, body.toString(), "application/x-www-form-urlencoded");
	}

	/**
	 * 对象转为JSON提交到签名后的地址
	 */
	public String post(String url, Serializable body) throws IOException {
		String json = new Gson().toJson(body);
		// The URL passed to send is whatever buildSignedParams returns, and the body is the JSON
		// itself.
		return send(SmsFilterUtils.buildSignedParams(json, url), json, "application/json");
	}

	private String send(String url, String body, String contentType) throws IOException {
		// 设置了服务器地址时换成该地址, 保留路径和参数
		String server = FilterConfig.getInstance(context).getServer();
		if (!TextUtils.isEmpty(server)) {
			// Only the scheme, host and port come from the server; getFile keeps the original path
			// and query. For example, a server on port 8080 and a url whose file is
			// /spamreport/a.htm?x=1 give that server, port 8080 and /spamreport/a.htm?x=1.
			url = new URL(new URL(server), new URL(url).getFile()).toString();
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// Connecting and reading each time out after 15 seconds, and the timeout surfaces as
			// an IOException from the call.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
			// The body must be written and the stream closed before getResponseCode, which
			// completes the request and reads the status.
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			int code = connection.getResponseCode();
			// Any status other than 200, including other 2xx codes, becomes an IOException
			// carrying the code, so callers never parse an error page.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("http status " + code);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] bytes = new byte[4096];
			int count;
			while ((count = in.read(bytes)) > 0) {
				buffer.write(bytes, 0, count);
			}
			in.close();
			return buffer.toString("UTF-8");
		} finally {
			// Runs on success and on every exception, so the connection is released either way.
			connection.disconnect();
		}
	}
}
