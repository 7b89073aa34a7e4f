package com.example.si_aosclient_sys.activity;

class LiveTipRunnable112 implements Runnable {
	final LiveActivity1 owner;

	LiveTipRunnable112(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请眨眨眼");
	}
}
