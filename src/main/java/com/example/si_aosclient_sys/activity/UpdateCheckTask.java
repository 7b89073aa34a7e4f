/*
 * Runs helper.checkUpdate off the main thread, then on the UI thread shows the update dialog only
 * when the returned text contains the soft_update_info1 string.
 */
package com.example.si_aosclient_sys.activity;

import android.os.AsyncTask;

import com.example.si_aosclient_sys.R;

class UpdateCheckTask extends AsyncTask<String, Void, String> {
  final MainActivity mainActivity;

  UpdateCheckTask(MainActivity mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  protected String doInBackground(String... args) {
    return this.mainActivity.helper.checkUpdate();
  }

  @Override
  protected void onPostExecute(String result) {
    if (result.contains(this.mainActivity.getText(R.string.soft_update_info1))) {
      this.mainActivity.helper.showUpdateDialog(result);
    }
  }
}
