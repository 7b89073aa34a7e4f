/*
 * Sets the owner's pendingFlag to 1 when radio_qian is checked and to 0 for any other id,
 * including a cleared group.
 */
package com.example.si_aosclient_sys.activity;

import android.widget.RadioGroup;

import com.example.si_aosclient_sys.R;

class QianCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final SupplementInfoActivity owner;

	QianCheckedListener(SupplementInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
		if (paramInt == R.id.radio_qian) {
			owner.pendingFlag = 1;
		} else {
			owner.pendingFlag = 0;
		}
	}
}
