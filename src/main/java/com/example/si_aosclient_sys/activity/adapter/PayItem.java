/*
 * One row of the payment list; selected can be changed so the choice is switched in place.
 */
package com.example.si_aosclient_sys.activity.adapter;

/**
 * 一种支付方式。
 */
public class PayItem {
	public final String name;
	public boolean selected;

	public PayItem(String name, boolean selected) {
		this.name = name;
		this.selected = selected;
	}
}
