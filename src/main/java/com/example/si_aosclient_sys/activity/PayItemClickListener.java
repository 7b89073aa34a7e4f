/*
 * Makes the pay-method list single-select. A click clears every item's selected flag, sets the
 * flag on the clicked item, records the payment type code and asks the adapter to redraw.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.si_aosclient_sys.activity.adapter.PayItem;
import com.example.si_aosclient_sys.util.LogUtil;

class PayItemClickListener implements AdapterView.OnItemClickListener {
	final PayActivity owner;

	PayItemClickListener(PayActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		LogUtil.log(owner, "点击了第" + (paramInt + 1) + "个");
		// The clicked item comes from the row view's tag, so each row must carry its PayItem as
		// its tag.
		PayItem localPayItem = (PayItem) paramView.getTag();

		for (int i = 0; i < owner.payAdapter.items.size(); i++) {
			PayItem localSimplePayItem = (PayItem) owner.payAdapter.items.get(i);
			localSimplePayItem.selected = false;
		}
		localPayItem.selected = true;

		// The first entry is Alipay, any other is WeChat
		if (paramInt == 0) {
			owner.paymentType = "02";
		} else {
			owner.paymentType = "03";
		}
		owner.payAdapter.notifyDataSetChanged();
	}
}
