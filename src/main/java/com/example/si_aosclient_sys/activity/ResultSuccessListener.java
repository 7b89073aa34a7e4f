/*
 * Dialog button handler that closes its dialog, then opens the success screen through the result
 * activity's activity reference.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ResultSuccessListener implements DialogInterface.OnClickListener {
	final ResultActivity owner;

	ResultSuccessListener(ResultActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		Intent localIntent = new Intent(this.owner.activity,
				ShowSuccessActivity.class);
		this.owner.activity.startActivity(localIntent);
	}
}
