package com.example.si_aosclient_sys.activity;

class LiveTipRunnable114 implements Runnable {
	final LiveActivity1 owner;

	LiveTipRunnable114(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请点点头");
	}
}
