/*
 * Handles the order-creation reply on the pay screen. A non-empty pay_sn becomes the order number
 * and starts payment by the chosen paymentType. Code 02 shows a progress dialog and starts the
 * background task; code 03 hands the number to startWeChatPay. An empty pay_sn shows the server
 * error instead. On network failure the pay button is enabled again and the progress dialog is
 * closed.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.LoadingDialog;

import org.apache.commons.lang3.StringUtils;

class PayResultCallback extends AsyncHttpCallback {
	final PayActivity owner;
	private final View payButton;

	PayResultCallback(PayActivity owner, Context context, View payButton) {
		super(context);
		this.owner = owner;
		this.payButton = payButton;
	}

	@Override
	protected void onFailure() {
		super.onFailure();
		payButton.setEnabled(true);
		// progressDialog must be non-null here, since it is dismissed without a check.
		owner.progressDialog.dismiss();
		owner.progressDialog = null;
	}

	@Override
	protected void onSuccess(Object paramObject) {
		JSONObject localJSONObject = JSON.parseObject(paramObject.toString());
		owner.orderNo = localJSONObject.getString("pay_sn");
		// With a valid order number but any other payment type code, nothing happens and the
		// button and dialog stay as they are.
		if (StringUtils.isNotEmpty(owner.orderNo)) {
			if ("02".equals(owner.paymentType)) {
				owner.progressDialog = new LoadingDialog(owner);
				owner.progressDialog.show();
				owner.startBackgroundTask();
			}
			else if ("03".equals(owner.paymentType)) {
				owner.startWeChatPay(owner.orderNo);
			}
		} else {
			// The old dialog is replaced by one showing the server error, and its listener clears
			// it; the pay button works again.
			payButton.setEnabled(true);
			owner.progressDialog.dismiss();
			owner.progressDialog = null;
			owner.progressDialog = new LoadingDialog(owner);
			owner.progressDialog.showMessage("提示", localJSONObject
					.getString("error"), new PayErrorDialogListener(this));
		}
	}
}
