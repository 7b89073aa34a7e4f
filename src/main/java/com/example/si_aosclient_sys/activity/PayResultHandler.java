/*
 * Handles messages posted for the pay screen. Each message first replaces the pay activity's
 * progress dialog with a new LoadingDialog, which the listeners created here later dismiss and
 * clear. A message with what 1 carries the raw payment result string, which PayResult parses, and
 * its status picks which listener the shown message gets. A message with what 2 shows its object
 * as a short toast, and other codes only refresh the dialog.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.util.LoadingDialog;
import com.example.si_aosclient_sys.util.LogUtil;
import com.example.si_aosclient_sys.util.PayResult;

class PayResultHandler extends Handler {
  final PayActivity payActivity;

  PayResultHandler(PayActivity activity) {
    payActivity=activity;
  }

  @Override
  public void handleMessage(Message msg) {
    LogUtil.log(this.payActivity, "");
    // Dismiss any dialog still on screen before replacing it, so two dialogs are never left open
    // together.
    if (this.payActivity.progressDialog != null) {
      this.payActivity.progressDialog.dismiss();
      this.payActivity.progressDialog = null;
    }
    this.payActivity.progressDialog = new LoadingDialog(this.payActivity);
    switch (msg.what) {

      case 1:
        PayResult payResult = new PayResult((String) msg.obj);

        payResult.parse();
        String resultStatus = payResult.getResultStatus();

        // The checks run in order and the first match wins; any status matching neither goes to
        // SuccessNavigationListener.
        if (TextUtils.equals(resultStatus, "")) {//判断是否成功
          // The paid amount comes from the shared AppState.payMoney, not from the parsed result.
          this.payActivity.progressDialog.showMessage("", AppState.payMoney + "", new ConfirmSuccessListener(this));
        } else if (TextUtils.equals(resultStatus, "")) {
          this.payActivity.progressDialog.showMessage("", "", new ConfirmSuccessAltListener(this));
        } else {
          this.payActivity.progressDialog.showMessage("", "", new SuccessNavigationListener(this));
        }
        break;
      case 2:
        // Concatenating with an empty string turns a null object into the text "null" instead of
        // throwing.
        Toast.makeText(this.payActivity, msg.obj + "", Toast.LENGTH_SHORT).show();
        break;
      default:
        break;
    }
    LogUtil.log(this.payActivity, "");
  }
}
