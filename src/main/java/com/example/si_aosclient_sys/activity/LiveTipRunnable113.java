package com.example.si_aosclient_sys.activity;

class LiveTipRunnable113 implements Runnable {
	final LiveActivity1 owner;

	LiveTipRunnable113(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请张张嘴");
	}
}
