/*
 * Handles the reply to the real-person verification request sent from the result screen. On status
 * 1 it keeps the returned serial number on the activity and in AppState, then starts the result
 * query. Otherwise it replaces the loading dialog with a message whose button leads back to the
 * main screen. The submit button becomes clickable again on every success path, and on failure
 * only when a loading dialog exists.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;

class FaceVerifyCallback extends AsyncHttpCallback {
	final ResultActivity owner;

	FaceVerifyCallback(ResultActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFailure() {
		super.onFailure();
		if (this.owner.loadingDialog != null) {
			this.owner.loadingDialog.dismiss();
			owner.submitButton.setClickable(true);
		}
	}

	@Override
	protected void onSuccess(Object paramResponse) {
		owner.submitButton.setClickable(true);
		System.out.println("提交实人请求＝" + paramResponse.toString());
		JSONObject localJSONObject = null;
		try {
			localJSONObject = JSON.parseObject(paramResponse.toString());
		} catch (Exception e) {
			e.printStackTrace();
			owner.loadingDialog.dismiss();
			ToastUtil.show(owner, "网络连接失败,请重试");
			return;
		}
		// getIntValue yields 0 when status is missing, so such a reply takes the error branch.
		if (localJSONObject.getIntValue("status") == 1) {
			owner.serialNumber = localJSONObject.getString("sn");
			AppState.serialNumber = owner.serialNumber;
			owner.queryResult();
		} else {
			String error = localJSONObject.getString("error");
			owner.loadingDialog.dismiss();
			// A new dialog is built because the old one was dismissed just above.
			owner.loadingDialog = new LoadingDialog(owner.activity);
			// These three codes all show a fixed "ID information incorrect" text; any other code
			// is shown to the user as received.
			if (StringUtils.equals("ERR9999", error) || StringUtils.equals("ERR1014", error)
					|| StringUtils.equals("ERR1017", error)) {
				owner.loadingDialog.showMessage("提示", "证件信息不正确",
						new VerifyErrorExitListener(this));
			} else {
				owner.loadingDialog.showMessage("提示", error,
						new VerifyMessageExitListener(this));
			}
		}
	}
}
