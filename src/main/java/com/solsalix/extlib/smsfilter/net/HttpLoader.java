/*
 * Runs a network job in two phases: a connectivity check on the calling thread, then the handler's
 * transform on an AsyncTask worker, whose result goes to handle on the main thread. An optional
 * loading dialog is shown for the whole job. parse is a separate static helper that turns a JSON
 * reply into a typed object with Gson.
 */
package com.solsalix.extlib.smsfilter.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solsalix.extlib.smsfilter.phone.SmsLogger;
import com.solsalix.extlib.smsfilter.widget.LoadingDialog;

/**
 * 网络加载: 后台执行 BundleHandler.transform, 主线程执行 BundleHandler.handle
 */
public final class HttpLoader {

	private BundleHandler handler;

	/**
	 * Leaves handler null, so only parse is usable with this form; load needs the other
	 * constructor.
	 */
	public HttpLoader() {
	}

	public HttpLoader(BundleHandler handler) {
		this.handler = handler;
	}

	/**
	 * 无网络时返回false, 否则开始加载并返回true; showDialog时加载期间显示LoadingDialog
	 */
	public boolean load(Activity activity, Bundle bundle, boolean showDialog) {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// A missing or unavailable active network skips the job entirely: no dialog is shown and
		// no callback runs.
		if (info == null || !info.isAvailable()) {
			return false;
		}
		// Declared final so the anonymous task can dismiss it in onPostExecute.
		final LoadingDialog dialog = showDialog ? new LoadingDialog(activity) : null;
		if (dialog != null) {
			dialog.show();
		}
		new AsyncTask<Bundle, Void, Bundle>() {
			@Override
			protected Bundle doInBackground(Bundle... params) {
				return handler.transform(params[0]);
			}

			@Override
			protected void onPostExecute(Bundle result) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// handle runs even when transform returned null, so implementations receive
				// whatever transform produced.
				handler.handle(result);
			}
		}.execute(bundle);
		return true;
	}

	/**
	 * JSON转换为对象, 格式错误时返回null
	 */
	public static <T> T parse(Context context, String json, Class<T> cls) {
		try {
			return new Gson().fromJson(json, cls);
		} catch (JsonParseException e) {
			SmsLogger.log("parse json error: " + e.toString());
			return null;
		}
	}
}
