package com.example.si_aosclient_sys.activity;

import android.content.Context;

import com.a.a.e_2;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;

class AddressQueryCallback extends AsyncHttpCallback {
	final AddressActivity owner;

	AddressQueryCallback(AddressActivity owner, Context paramContext) {
		super(paramContext);
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Object paramResponse) {
		e_2 localJSONObject = com.a.a.a_2.b(paramResponse.toString());
		// Keeps the reply's data field on the activity, then rebuilds the address list from it.
		owner.addressData = localJSONObject.d("data");
		this.owner.showAddressList();
	}
}
