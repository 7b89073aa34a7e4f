/*
 * Sets the live-check instruction text to ask the user to open their mouth.
 */
package com.example.si_aosclient_sys.activity;

class MouthTipRunnable implements Runnable {
	final LiveActivity1 owner;

	MouthTipRunnable(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请张张嘴");
	}
}
