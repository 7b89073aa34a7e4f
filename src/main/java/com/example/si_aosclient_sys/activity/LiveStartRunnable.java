/*
 * Only sets the actionStarted flag on LiveActivity1; whoever posts this runnable decides when
 * detection begins.
 */
package com.example.si_aosclient_sys.activity;

/**
 * 准备完成后开始把预览帧交给引擎做动作检测。
 */
class LiveStartRunnable implements Runnable {
	final LiveActivity1 owner;

	LiveStartRunnable(LiveActivity1 owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.actionStarted = true;
	}
}
