/*
 * Drives the result screen's polling and countdown by posting messages to itself. A what=2 message
 * lowers owner.progress once per second until it reaches zero. After that it switches to what=3
 * checks every half second, which open the success screen once imageLoaded is set.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

// 1: query the result again, 2: count down, 3: wait until the result is in and the count is done
class ResultPollHandler extends Handler {
	final ResultActivity owner;

	ResultPollHandler(ResultActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		if (paramMessage.what == 1) {
			owner.queryResult();
		} else if (paramMessage.what == 2) {
			// Example: progress 3 gives three one-second ticks (3, 2, 1, 0) before the half-second
			// what=3 checks begin.
			if (owner.progress > 0) {
				Message localMessage = new Message();
				localMessage.what = 2;
				owner.progress--;
				sendMessageDelayed(localMessage, 1000L);
			} else {
				Message localMessage = new Message();
				localMessage.what = 3;
				sendMessageDelayed(localMessage, 500L);
			}
		} else if (paramMessage.what == 3) {
			if ((owner.imageLoaded) && (owner.progress <= 0)) {
				Intent localIntent = new Intent(owner.activity, ShowSuccessActivity.class);
				owner.activity.startActivity(localIntent);
			} else {
				Message localMessage = new Message();
				localMessage.what = 3;
				sendMessageDelayed(localMessage, 500L);
			}
		}
	}
}
