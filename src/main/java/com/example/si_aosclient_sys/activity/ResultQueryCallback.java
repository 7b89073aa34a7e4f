/*
 * Interprets the verification result query for the result screen. "wait" asks the handler to query
 * again. Any final code sets a display text in AppState, then either starts the countdown or opens
 * the success screen. A consistent match also saves a verify record and may divert to the pay
 * screen; a name mismatch increments a stored mismatch counter.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.BitmapUtil;
import com.example.si_aosclient_sys.util.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class ResultQueryCallback extends AsyncHttpCallback {
	final ResultActivity owner;

	ResultQueryCallback(ResultActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onFailure() {
		super.onFailure();
		if (this.owner.loadingDialog != null) {
			this.owner.loadingDialog.dismiss();
		}
	}

	@Override
	protected void onSuccess(Object paramResponse) {
		// Set on every reply, including wait, so the what=3 check in the poll handler stops
		// waiting on it.
		this.owner.imageLoaded = true;
		// Only the first element of the array is read; an empty array or a non-array body throws
		// here.
		JSONObject localJsonObject = JSON.parseArray(paramResponse.toString()).getJSONObject(0);
		String result = localJsonObject.getString("result");
		if (StringUtils.equals("wait", result)) {
			owner.handler.sendEmptyMessage(1);
		} else {
			if (StringUtils.equals("RPCONSISTENT", result)) {
				AppState.cardPhoto = localJsonObject.getString("p1");
				AppState.verifyResult = "认证通过";
				Map<String, String> map = new HashMap<String, String>();
				// A pass resets the mismatch count to 0 and stamps the current date.
				map.put("differ", "0");
				map.put("date", BitmapUtil.getCurrentDate());
				BitmapUtil.saveVerifyRecord(JSON.toJSONString(map));
				this.owner.extraText = localJsonObject.getString("ispay");
				// An ispay of "1" opens the pay screen with request code 1000 and returns,
				// skipping the countdown; any other value falls through to it.
				if ("1".equals(this.owner.extraText)) {
					AppState.payMoney = localJsonObject.getString("pay_money");
					Intent localIntent = new Intent(this.owner,
							PayActivity.class);
					this.owner.startActivityForResult(localIntent, 1000);
					return;
				}
			} else if (StringUtils.equals("RNINCONSISTENT", result)) {
				// Count the name mismatches in the stored record
				int differ = 0;
				String spInfo = BitmapUtil.readVerifyRecord();
				Map<String, String> map = null;
				if (StringUtils.isNotEmpty(spInfo)) {
					map = JSON.parseObject(spInfo, Map.class);
					// Example: a stored differ of 2 is saved back as 3 with today's date, while an
					// empty record starts at 1. A record without a numeric differ makes parseInt
					// throw.
					differ = Integer.parseInt(map.get("differ"));
					map.put("differ", String.valueOf(differ + 1));
					map.put("date", BitmapUtil.getCurrentDate());
				} else {
					map = new HashMap<String, String>();
					map.put("differ", "1");
					map.put("date", BitmapUtil.getCurrentDate());
				}
				BitmapUtil.saveVerifyRecord(JSON.toJSONString(map));
				AppState.verifyResult = "实名不一致";

			} else if (StringUtils.equals("RPINCONSISTENT", result)) {
				AppState.verifyResult = "认证不通过";
			} else {
				if (StringUtils.equals("NOLIB", result)) {
					AppState.verifyResult = "库无";
				} else if (StringUtils.equals("IDPHOTONEXIST", result)) {
					AppState.verifyResult = "无照片";
				} else if (StringUtils.equals("ERR1014", result)) {
					AppState.verifyResult = "身份信息不正确";
				} else if (StringUtils.equals("ERR1011", result)) {
					// This case keeps the previous verifyResult and still goes on to the countdown
					// below.
					this.owner.loadingDialog = new LoadingDialog(owner.activity);
					this.owner.loadingDialog.showMessage("提示", "照片质量不合格",
							new ResultDismissListener(this));
				} else {
					AppState.verifyResult = "无法提供服务";
				}
			}
			// With countdown left, the handler ticks it down through what=2; otherwise the success
			// screen opens at once.
			if (this.owner.progress > 0) {
				this.owner.handler.sendEmptyMessage(2);
			} else {
				Intent localIntent = new Intent(this.owner.activity,
						ShowSuccessActivity.class);
				this.owner.activity.startActivity(localIntent);
			}
		}
	}
}
