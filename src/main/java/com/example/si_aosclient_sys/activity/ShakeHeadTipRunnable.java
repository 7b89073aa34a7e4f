/*
 * Sets the owner activity's order text to a prompt asking the user to shake their head left and
 * right.
 */
package com.example.si_aosclient_sys.activity;

class ShakeHeadTipRunnable implements Runnable {
	final LiveActivity1 owner;

	ShakeHeadTipRunnable(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请左右摇头");
	}
}
