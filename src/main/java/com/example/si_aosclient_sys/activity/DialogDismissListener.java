/*
 * Dialog button handler that closes the loading dialog passed to it, not the dialog interface that
 * reported the click, and does nothing else.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

import com.example.si_aosclient_sys.util.LoadingDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final ShowSuccessActivity owner;
	private final LoadingDialog dialog;

	DialogDismissListener(ShowSuccessActivity owner,
			LoadingDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.dialog.dismiss();
	}
}
