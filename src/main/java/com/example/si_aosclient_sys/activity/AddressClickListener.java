/*
 * Forwards a click on any view it is attached to into the address activity's bottom view, passing
 * that activity to onButtonClick.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;

class AddressClickListener implements View.OnClickListener {
	final AddressActivity addressActivity;
	AddressClickListener(AddressActivity addressActivity) {
		this.addressActivity=addressActivity;
	}
    @Override
    public void onClick(View view)
    {
      this.addressActivity.bottomView.onButtonClick(this.addressActivity);
    }
  }
