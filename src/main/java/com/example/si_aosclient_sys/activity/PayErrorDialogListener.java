/*
 * Dismisses the pay activity's progress dialog, reached through the pay-result callback's owner,
 * and sets that field to null.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class PayErrorDialogListener implements DialogInterface.OnClickListener {
	final PayResultCallback owner;

	PayErrorDialogListener(PayResultCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.owner.progressDialog.dismiss();
		owner.owner.progressDialog = null;
	}
}
