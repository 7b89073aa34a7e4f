/*
 * Dialog button handler that only closes the dialog it was clicked in; it neither leaves the
 * result screen nor changes any state.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class ResultDismissListener implements DialogInterface.OnClickListener {
	final ResultQueryCallback owner;

	ResultDismissListener(ResultQueryCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
	}
}
