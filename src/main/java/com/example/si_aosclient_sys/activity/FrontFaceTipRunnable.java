/*
 * Sets the live-check instruction text to ask the user to face the camera straight on.
 */
package com.example.si_aosclient_sys.activity;

class FrontFaceTipRunnable implements Runnable {
	final LiveActivity1 owner;

	FrontFaceTipRunnable(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请保持正脸");
	}
}
