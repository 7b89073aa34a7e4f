/*
 * Forwards a click on the main page's bottom button to the bottom view's own handler, passing the
 * main page along.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class MainBottomClickListener implements View.OnClickListener {
	final MainActivity owner;

	MainBottomClickListener(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.bottomView.onButtonClick(owner);
	}
}
