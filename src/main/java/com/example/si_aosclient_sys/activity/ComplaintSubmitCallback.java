/*
 * Handles the server reply to an appeal submission and reports the outcome as a toast on the
 * owning screen. A non-empty "error" field takes precedence over "result"; only when error is
 * empty does result decide between success and failure.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;

class ComplaintSubmitCallback extends AsyncHttpCallback {
	private final LoadingDialog loadingDialog;
	final ShowSuccessActivity owner;

	ComplaintSubmitCallback(ShowSuccessActivity owner, Context paramContext,
			LoadingDialog paramLoadingDialog) {
		super(paramContext);
		this.owner = owner;
		loadingDialog = paramLoadingDialog;
	}

	@Override
	protected void onSuccess(Object paramObject) {
		// Dismissed before parsing, so the dialog also closes when the body cannot be parsed.
		loadingDialog.dismiss();
		JSONObject localJSONObject = null;
		try {
			localJSONObject = JSON.parseObject(paramObject.toString());
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show(owner, "数据解析出错");
			return;
		}
		String result = localJSONObject.getString("result");
		String error = localJSONObject.getString("error");
		if (StringUtils.isNotEmpty(error)) {
			// err001 means incomplete parameters; any other non-empty code gets a generic system
			// error toast.
			if ("err001".equals(error)) {
				ToastUtil.show(owner, "参数不完整");
			} else {
				ToastUtil.show(owner, "系统异常");
			}
		} else if ("yes".equals(result)) {
			ToastUtil.show(owner, "申诉请求提交成功");
		} else {
			ToastUtil.show(owner, "申诉请求提交失败");
		}
	}
}
