/*
 * Dialog button handler for rejected ID details. It closes the dialog, opens the main screen and
 * finishes the result activity, so back navigation does not return to it.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VerifyErrorExitListener implements DialogInterface.OnClickListener {
	final FaceVerifyCallback owner;

	VerifyErrorExitListener(FaceVerifyCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		Intent localIntent = new Intent(owner.owner, MainActivity.class);
		owner.owner.startActivity(localIntent);
		owner.owner.finish();
	}
}
