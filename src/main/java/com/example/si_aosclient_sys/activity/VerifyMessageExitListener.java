/*
 * Exit path for any other verification error that is shown as received. It dismisses the dialog,
 * starts the main screen and then finishes the result activity so it leaves the back stack.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VerifyMessageExitListener implements DialogInterface.OnClickListener {
	final FaceVerifyCallback owner;

	VerifyMessageExitListener(FaceVerifyCallback owner) {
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
