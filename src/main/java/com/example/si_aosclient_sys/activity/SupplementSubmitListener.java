/*
 * Forwards the supplementary-info screen's button click to the bottom view, passing the owner's
 * activity field rather than the owner itself.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class SupplementSubmitListener implements View.OnClickListener {
	final SupplementInfoActivity owner;

	SupplementSubmitListener(SupplementInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View paramView) {
		owner.bottomView.onButtonClick(owner.activity);
	}
}
