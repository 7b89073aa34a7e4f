/*
 * Forwards a click on the success screen's button to the bottom view's handler, passing the
 * success activity.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class ShowSuccessButtonListener implements View.OnClickListener {
	final ShowSuccessActivity owner;

	ShowSuccessButtonListener(ShowSuccessActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View paramView) {
		this.owner.bottomView.onButtonClick(this.owner);
	}
}
