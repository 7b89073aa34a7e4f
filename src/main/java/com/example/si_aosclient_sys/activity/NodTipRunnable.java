/*
 * Sets the live-check instruction text to ask the user to nod.
 */
package com.example.si_aosclient_sys.activity;

class NodTipRunnable implements Runnable {
	final LiveActivity1 owner;

	NodTipRunnable(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请点点头");
	}
}
