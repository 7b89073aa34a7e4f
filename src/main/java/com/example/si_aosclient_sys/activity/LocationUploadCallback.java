/*
 * Reply to the location upload from the supplement page. Success is only logged, and a failure
 * shows the base network toast without changing any state.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.LogUtil;

class LocationUploadCallback extends AsyncHttpCallback {
	final SupplementInfoActivity owner;

	LocationUploadCallback(SupplementInfoActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Object response) {
		LogUtil.log(owner, "上传位置=" + response);
	}
}
