/*
 * Reply to the supplement-info submit. Both outcomes close the dialog and make the camera button
 * clickable again. On status 1 it stores the appeal flag and copies the user and region fields
 * from AppState into preferences. It then starts the location upload and the ad-list request, and
 * opens LiveActivity1 for a result, passing pendingFlag as cameraType.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.Constants;
import com.example.si_aosclient_sys.util.PreferenceStore;
import com.example.si_aosclient_sys.util.ToastUtil;

/**
 * 补充信息提交的应答：成功时保存填写的信息，上传位置，取广告，打开活体检测。
 */
class SubmitCallback extends AsyncHttpCallback {
	final SupplementInfoActivity owner;

	SubmitCallback(SupplementInfoActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFailure() {
		super.onFailure();
		owner.loadingDialog.dismiss();
		// Re-enabled here too, so a failed request does not leave the camera button unusable.
		owner.cameraButton.setClickable(true);
	}

	@Override
	protected void onSuccess(Object response) {
		owner.loadingDialog.dismiss();
		owner.cameraButton.setClickable(true);
		JSONObject reply = JSON.parseObject(response.toString());
		// Any status other than 1 shows the server error and stores nothing.
		if (reply.getIntValue("status") != 1) {
			ToastUtil.show(owner, reply.getString("error"));
			return;
		}
		// The appeal flag is set before anything is saved, so it is already in AppState when the
		// live-check page opens.
		AppState.appealFlag = reply.getString("appeal");
		PreferenceStore prefs = owner.prefs;
		prefs.putString("si_name", AppState.userName);
		prefs.putString("si_idnum", AppState.userIdNum);
		prefs.putString("si_mobile", AppState.userTelephone);
		prefs.putString("si_sitype", AppState.insuranceType);
		prefs.putString("si_company", AppState.companyName);
		prefs.putString(Constants.REGION_KEY, AppState.insuranceRegionId);
		prefs.putString(Constants.ADDRESS_KEY, AppState.cuhomeAddress);
		// locationType is the only value stored as an int; the others are strings.
		prefs.putInt(Constants.REGION_NAMEPLATE_KEY, AppState.locationType);
		prefs.putString(Constants.REMOTE_REGION_KEY, AppState.cuhomeRegionId);
		prefs.putString(Constants.PROVINCE, AppState.provinceName);
		prefs.putString(Constants.PROVINCE_CODE, AppState.provinceCode);
		prefs.putString(Constants.CITY, AppState.cityName);
		prefs.putString(Constants.CITY_CODE, AppState.cityCode);
		prefs.putString(Constants.DISTRICT, AppState.districtName);
		prefs.putString(Constants.DISTRICT_CODE, AppState.districtCode);
		prefs.putString(Constants.STREET, AppState.streetName);
		prefs.putString(Constants.STREET_CODE, AppState.streetCode);
		prefs.putString(Constants.COMMITTEE, AppState.committeeName);
		prefs.putString(Constants.COMMITTEE_CODE, AppState.committeeCode);
		// Both calls only start network requests; the live-check page opens without waiting for
		// them.
		owner.uploadUserLocation(AppState.insuranceRegionId);
		owner.loadAdList(AppState.insuranceRegionId);
		Intent intent = new Intent(owner, LiveActivity1.class);
		intent.putExtra("cameraType", owner.pendingFlag);
		// The supplement page's result handling must match request code 30 to pick up the
		// live-check outcome.
		owner.startActivityForResult(intent, 30);
	}
}
