/*
 * Reacts to the insurance-type spinner by mapping the selected label to a type code in AppState
 * and switching which form sections are visible. Two labels map to codes 1 and 2 and show only the
 * second section. Every other label maps to 3, shows the company and first sections, and clears
 * both the company field and the stored company name.
 */
package com.example.si_aosclient_sys.activity;

import android.view.View;
import android.widget.AdapterView;

import com.example.si_aosclient_sys.common.AppState;

import org.apache.commons.lang3.StringUtils;

class InsuranceTypeSelectedListener implements
		AdapterView.OnItemSelectedListener {
	final SupplementInfoActivity owner;

	InsuranceTypeSelectedListener(SupplementInfoActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The label is read from the spinner rather than from paramInt, so the text decides the
		// code.
		String insuranceName = owner.siTypeSpinner.getSelectedItem().toString();
		AppState.insuranceTypeName = insuranceName;
		if (StringUtils.equals("企业职工养老保险", insuranceName)) {
			AppState.insuranceType = "1";
			owner.companyLayout.setVisibility(View.GONE);
			owner.firstLayout.setVisibility(View.GONE);
			owner.secondLayout.setVisibility(View.VISIBLE);
		} else if (StringUtils.equals("机关事业养老保险", insuranceName)) {
			owner.secondLayout.setVisibility(View.VISIBLE);
			owner.companyLayout.setVisibility(View.GONE);
			owner.firstLayout.setVisibility(View.GONE);
			AppState.insuranceType = "2";
		} else {
			owner.secondLayout.setVisibility(View.GONE);
			owner.companyLayout.setVisibility(View.VISIBLE);
			owner.firstLayout.setVisibility(View.VISIBLE);
			AppState.insuranceType = "3";
			owner.companyEdit.setText("");
			AppState.companyName = "";
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> paramAdapterView) {
	}
}
