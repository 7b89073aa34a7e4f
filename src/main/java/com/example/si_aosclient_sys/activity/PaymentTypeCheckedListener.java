/*
 * Maps the three location radio buttons to AppState.locationType 0, 1 or 2 and shows at most one
 * of the domestic and abroad sections: neither for the first, domestic for the second, abroad for
 * the third.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.AppState;

class PaymentTypeCheckedListener implements
		RadioGroup.OnCheckedChangeListener {
	final SupplementInfoActivity owner;

	PaymentTypeCheckedListener(SupplementInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup paramRadioGroup, int paramInt) {
		switch (paramInt) {
		// Any other checked id, including -1 when the group is cleared, changes neither state nor
		// layout.
		default:
			return;
		case R.id.radio_1:
			AppState.locationType = 0;
			owner.domesticLayout.setVisibility(View.GONE);
			owner.abroadLayout.setVisibility(View.GONE);
			return;
		case R.id.radio_2:
			AppState.locationType = 1;
			owner.domesticLayout.setVisibility(View.VISIBLE);
			owner.abroadLayout.setVisibility(View.GONE);
			return;
		case R.id.radio_3:
			AppState.locationType = 2;
			owner.domesticLayout.setVisibility(View.GONE);
			owner.abroadLayout.setVisibility(View.VISIBLE);
			return;

		}
	}
}
