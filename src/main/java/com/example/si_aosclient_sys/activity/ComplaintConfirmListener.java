/*
 * Dialog button handler that submits the appeal through the owning success screen, then closes the
 * loading dialog it was given.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

import com.example.si_aosclient_sys.util.LoadingDialog;

class ComplaintConfirmListener implements DialogInterface.OnClickListener {
	final ShowSuccessActivity owner;
	private final LoadingDialog dialog;

	ComplaintConfirmListener(ShowSuccessActivity owner,
			LoadingDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		owner.submitAppeal();
		dialog.dismiss();
	}
}
