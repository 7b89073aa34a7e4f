/*
 * Sets the live-check instruction text to ask the user to blink.
 */
package com.example.si_aosclient_sys.activity;

class BlinkTipRunnable implements Runnable {
	final LiveActivity1 owner;

	BlinkTipRunnable(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请眨眨眼");
	}
}
