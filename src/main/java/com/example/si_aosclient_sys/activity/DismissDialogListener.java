/*
 * Closes the dialog whose button was pressed and does nothing else; SupplementInfoActivity uses it
 * for liveness-check result messages.
 */
package com.example.si_aosclient_sys.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
  final SupplementInfoActivity dialogHost;

  DismissDialogListener(SupplementInfoActivity dialogHost) {
    this.dialogHost = dialogHost;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
