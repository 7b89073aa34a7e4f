/*
 * Handles the address lookup reply by parsing the body as a JSON object, storing its "data" array
 * on the owning activity and asking that activity to show the list.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;

class AddressQueryCallback extends AsyncHttpCallback {
	final AddressActivity owner;

	AddressQueryCallback(AddressActivity owner, Context paramContext) {
		super(paramContext);
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Object paramResponse) {
		// No try block here, so a body that is not a JSON object throws out of onSuccess.
		JSONObject localJSONObject = JSON.parseObject(paramResponse.toString());
		owner.addressData = localJSONObject.getJSONArray("data");
		this.owner.showAddressList();
	}
}
