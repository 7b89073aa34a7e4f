package com.example.si_aosclient_sys.activity;

class LiveTipRunnable115 implements Runnable {
	final LiveActivity1 owner;

	LiveTipRunnable115(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.order.setText("请左右摇头");
	}
}
