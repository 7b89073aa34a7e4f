/*
 * Both request kinds from the verify page, sending a code and checking one, share this callback,
 * and the kind is told apart from the reply itself. The loading dialog closes on every outcome,
 * including a network failure.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 验证码请求的应答：发送成功时按钮开始 60 秒倒计时；核对验证码时应答带 result，提示是否一致。
 */
class SendCodeCallback extends AsyncHttpCallback {
	final VerifyPhoneNumActivity owner;

	SendCodeCallback(VerifyPhoneNumActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFailure() {
		super.onFailure();
		owner.loadingDialog.dismiss();
	}

	@Override
	protected void onSuccess(Object response) {
		owner.loadingDialog.dismiss();
		JSONObject reply = JSON.parseObject(response.toString());
		// Checked first, so a reply that carries result is treated as a code check even if it also
		// has a status field.
		if (StringUtils.isNotEmpty(reply.getString("result"))) {
			ToastUtil.show(owner, "yes".equals(reply.getString("result")) ? "验证码正确" : "验证码错误");
		} else if (reply.getIntValue("status") == 1) {
			// The button is disabled before the first tick; CountdownHandler re-enables it once
			// the count reaches 0.
			owner.sendCodeButton.setEnabled(false);
			owner.countdownSeconds = 60;
			owner.countdownHandler.sendEmptyMessage(0);
		} else {
			// Any status other than 1 shows the server's error text, and the button stays enabled.
			ToastUtil.show(owner, reply.getString("error"));
		}
	}
}
