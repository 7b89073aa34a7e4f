/*
 * Dialog button handler for a payment-result dialog that closes the pay activity's progress dialog
 * and opens ShowSuccessActivity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmSuccessAltListener implements DialogInterface.OnClickListener {
  final PayResultHandler payResultHandler;

  ConfirmSuccessAltListener(PayResultHandler payResultHandler) {
    this.payResultHandler = payResultHandler;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    this.payResultHandler.payActivity.progressDialog.dismiss();
    // Clearing the reference keeps PayResultHandler from dismissing this closed dialog again when
    // the next message arrives.
    this.payResultHandler.payActivity.progressDialog = null;
    Intent intent = new Intent(this.payResultHandler.payActivity, ShowSuccessActivity.class);
    this.payResultHandler.payActivity.startActivity(intent);
  }
}
