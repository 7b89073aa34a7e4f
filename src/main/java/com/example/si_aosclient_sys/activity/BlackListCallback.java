/*
 * Reply to the blacklist check on the main page. The progress dialog is closed on every outcome. A
 * result of yes shows the blacklist warning, and any other reply opens the supplement-info page.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.ToastUtil;

/**
 * 黑名单查询的应答：在黑名单中则提示，否则进入补充信息页面。
 */
class BlackListCallback extends AsyncHttpCallback {
	final MainActivity owner;

	BlackListCallback(MainActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFailure() {
		// Keeps the base network-error toast, then closes the dialog so the page is not left
		// blocked.
		super.onFailure();
		owner.progressDialog.dismiss();
	}

	@Override
	protected void onSuccess(Object response) {
		owner.progressDialog.dismiss();
		if ("yes".equals(JSON.parseObject(response.toString()).getString("result"))) {
			ToastUtil.show(owner, "您的身份证号已被列入黑名单，请到社保机构办理");
		} else {
			owner.startActivity(new Intent(owner, SupplementInfoActivity.class));
		}
	}
}
