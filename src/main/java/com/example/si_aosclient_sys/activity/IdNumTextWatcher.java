/*
 * Watches the ID-number field on the main page. Any edit sets idNumCheckEnabled back to true and
 * hides the error icon, so an old error mark never stays beside changed text.
 */
package com.example.si_aosclient_sys.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 修改身份证号后，下次提交重新校验。
 */
class IdNumTextWatcher implements TextWatcher {
	final MainActivity owner;

	IdNumTextWatcher(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		owner.idNumCheckEnabled = true;
		owner.errorIcon.setVisibility(View.GONE);
	}
}
