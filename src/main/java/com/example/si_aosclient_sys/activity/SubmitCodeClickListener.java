/*
 * Sends the phone and the code through the same sendPhoneCode path as the send button;
 * SendCodeCallback recognises the reply as a check by its result field.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

import com.example.si_aosclient_sys.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 把手机号和输入的验证码发给服务器核对。
 */
class SubmitCodeClickListener implements View.OnClickListener {
	final VerifyPhoneNumActivity owner;

	SubmitCodeClickListener(VerifyPhoneNumActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		String code = owner.codeEdit.getText().toString().trim();
		// Only emptiness is checked here. The phone is not checked again, only cleaned of spaces
		// the same way as when sending.
		if (code.length() == 0) {
			ToastUtil.show(owner, "请输入验证码");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_telephone", owner.phoneEdit.getText().toString().trim().replaceAll(" ", ""));
		map.put("code", code);
		owner.sendPhoneCode(map);
	}
}
