/*
 * Starts a fresh update-check task for the main page each time it runs.
 */
package com.example.si_aosclient_sys.activity;

class MainStartRunnable implements Runnable {
	final MainActivity owner;

	MainStartRunnable(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		new UpdateCheckTask(owner).execute();
	}
}
