/*
 * Two-step callback contract that HttpLoader drives once per load call.
 */
package com.solsalix.extlib.smsfilter.net;

import android.os.Bundle;

/**
 * HttpLoader 的回调: transform 在后台线程执行请求, handle 在主线程处理结果
 */
public interface BundleHandler {

	/**
	 * Its return value is passed unchanged to handle.
	 */
	Bundle transform(Bundle bundle);

	void handle(Bundle bundle);
}
