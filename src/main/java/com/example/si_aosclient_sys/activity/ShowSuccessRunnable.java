/*
 * Runnable wrapper that calls confirmAppeal on the success screen when run.
 */
package com.example.si_aosclient_sys.activity;

class ShowSuccessRunnable implements Runnable {
	final ShowSuccessActivity owner;

	ShowSuccessRunnable(ShowSuccessActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.confirmAppeal();
	}
}
