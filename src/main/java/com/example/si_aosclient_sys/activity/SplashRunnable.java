/*
 * Leaves the welcome screen by opening MainActivity and then finishing the welcome activity.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;

class SplashRunnable implements Runnable {
	final WelcomeActivity owner;

	SplashRunnable(WelcomeActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.startActivity(new Intent(owner, MainActivity.class));
		// Finishing takes the welcome screen off the back stack, so Back from MainActivity does
		// not return to it.
		owner.finish();
	}
}
