/*
 * Base for ApiClient replies. Subclasses must implement onSuccess, and those that override
 * onFailure call super to keep the toast.
 */
package com.example.si_aosclient_sys.common;

import android.content.Context;

import com.example.si_aosclient_sys.util.ToastUtil;

/**
 * 网络请求的回调，在主线程上执行。
 */
public abstract class AsyncHttpCallback {
	protected final Context context;

	public AsyncHttpCallback(Context context) {
		this.context = context;
	}

	/** 服务器的应答文本 */
	protected abstract void onSuccess(Object response);

	/** 网络出错时提示用户 */
	protected void onFailure() {
		ToastUtil.show(context, "网络连接失败,请重试");
	}
}
