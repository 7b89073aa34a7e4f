/*
 * PayTask.pay blocks until the payment ends, so this must run off the main thread. The raw result
 * string reaches the activity's handler as message what=1.
 */
package com.example.si_aosclient_sys.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.example.si_aosclient_sys.util.LogUtil;

class PayTaskRunnable implements Runnable {
	final PayActivity owner;

	PayTaskRunnable(PayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LogUtil.log(owner, "进入支付，支付方式-->支付宝");
		PayTask alipay = new PayTask(owner);
		String rna_data = alipay.pay(this.owner.orderNo);
		Message localMessage = new Message();
		localMessage.what = 1;
		localMessage.obj = rna_data;
		owner.handler.sendMessage(localMessage);
		LogUtil.log(owner, "支付结束，发送支付结果到handler");
	}
}
