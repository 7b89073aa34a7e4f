/*
 * Self-rescheduling one-second tick that shares countdownSeconds with the verify page;
 * SendCodeCallback starts it with a single message.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 每秒把发送按钮上的秒数减一，到 0 时按钮恢复可用。
 */
class CountdownHandler extends Handler {
	final VerifyPhoneNumActivity owner;

	CountdownHandler(VerifyPhoneNumActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.countdownSeconds > 0) {
			owner.sendCodeButton.setText(owner.countdownSeconds + "秒后重新获取");
			owner.countdownSeconds--;
			// Starting from 60, the button shows 60 down to 1 over 60 ticks; the next tick finds
			// 0, re-enables the button and resets the count to 60.
			sendEmptyMessageDelayed(0, 1000);
		} else {
			owner.sendCodeButton.setText("获取验证码");
			owner.sendCodeButton.setEnabled(true);
			owner.countdownSeconds = 60;
		}
	}
}
