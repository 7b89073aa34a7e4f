/*
 * Forwards a click on the result screen's button to the bottom view's handler, passing the result
 * activity.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class ResultRetryClickListener implements View.OnClickListener {
	final ResultActivity owner;

	ResultRetryClickListener(ResultActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		this.owner.bottomView.onButtonClick(this.owner);
	}
}
