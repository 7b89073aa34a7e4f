/*
 * Reply to the name and ID-number match check on the main page. A result of yes shows the match
 * toast, and anything else, including a missing result, shows the mismatch toast.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.ToastUtil;

class UserCheckCallback extends AsyncHttpCallback {
	final MainActivity owner;

	UserCheckCallback(MainActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Object response) {
		if ("yes".equals(JSON.parseObject(response.toString()).getString("result"))) {
			ToastUtil.show(owner, "姓名与身份证号一致");
		} else {
			ToastUtil.show(owner, "姓名与身份证号不一致");
		}
	}
}
