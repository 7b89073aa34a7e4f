/*
 * Forwards a click on the pay screen's button to the bottom view's handler, passing the pay
 * activity.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class PayButtonClickListener implements View.OnClickListener {
	final PayActivity owner;

	PayButtonClickListener(PayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View paramView) {
		this.owner.bottomView.onButtonClick(owner);
	}
}
