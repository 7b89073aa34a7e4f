/*
 * Builds a new TextView for every row, marking the selected item with a filled dot and the others
 * with an empty one. Alipay starts selected.
 */
package com.example.si_aosclient_sys.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.si_aosclient_sys.activity.PayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表：第一项支付宝，第二项微信；每行的 tag 是它的 PayItem。
 */
public class PayListAdapter extends BaseAdapter {
	/**
	 * Public so the page can change the selection; after the selected flags change,
	 * notifyDataSetChanged is needed for the dots to redraw.
	 */
	public final List<PayItem> items = new ArrayList<PayItem>();
	private final PayActivity activity;

	public PayListAdapter(PayActivity activity) {
		this.activity = activity;
		items.add(new PayItem("支付宝", true));
		items.add(new PayItem("微信支付", false));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the list is fixed at two entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayItem item = items.get(position);
		TextView row = new TextView(activity);
		row.setPadding(32, 32, 32, 32);
		row.setText((item.selected ? "● " : "○ ") + item.name);
		// The tag lets a click handler get the PayItem straight from the row view.
		row.setTag(item);
		return row;
	}
}
