/*
 * Dialog button handler used by the pay-result handler. It closes and clears the pay activity's
 * progress dialog, then opens the success screen. The dialog must still be set, since dismiss is
 * called without a check.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

class SuccessNavigationListener implements DialogInterface.OnClickListener {
	final PayResultHandler owner;

	SuccessNavigationListener(PayResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.payActivity.progressDialog.dismiss();
		owner.payActivity.progressDialog = null;
		Intent localIntent = new Intent(owner.payActivity, ShowSuccessActivity.class);
		owner.payActivity.startActivity(localIntent);
	}
}
