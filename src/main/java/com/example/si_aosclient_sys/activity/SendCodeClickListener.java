/*
 * Validates the phone field and asks the verify page to request a code, sending only the phone
 * number.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

import com.example.si_aosclient_sys.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class SendCodeClickListener implements View.OnClickListener {
	final VerifyPhoneNumActivity owner;

	SendCodeClickListener(VerifyPhoneNumActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// Spaces anywhere are removed before the length test, so a number typed in groups of 3, 4
		// and 4 digits still passes; only the length is checked, not the characters.
		String phone = owner.phoneEdit.getText().toString().trim().replaceAll(" ", "");
		if (phone.length() != 11) {
			ToastUtil.show(owner, "请输入11位手机号!");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("user_telephone", phone);
		owner.sendPhoneCode(map);
	}
}
