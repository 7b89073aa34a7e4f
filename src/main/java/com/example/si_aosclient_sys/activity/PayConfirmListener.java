/*
 * Dialog button handler for the pay screen that closes and clears the progress dialog, marks
 * payment as no longer required in AppState and opens the success screen.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.si_aosclient_sys.common.AppState;

class PayConfirmListener implements DialogInterface.OnClickListener {
	final PayActivity owner;

	PayConfirmListener(PayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.progressDialog.dismiss();
		owner.progressDialog = null;
		AppState.payRequired = false;
		Intent localIntent = new Intent(owner, ShowSuccessActivity.class);
		owner.startActivity(localIntent);
	}
}
