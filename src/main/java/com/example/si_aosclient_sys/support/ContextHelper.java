/*
 * checkUpdate blocks on the network, so it must run off the main thread. Its result is meant to go
 * to showUpdateDialog, which must be called on the main thread.
 */
package com.example.si_aosclient_sys.support;

import android.app.Activity;
import android.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.R;
import com.example.si_aosclient_sys.common.ApiClient;

import java.util.HashMap;

/**
 * 检查软件更新。
 */
public class ContextHelper {
	private final Activity activity;

	public ContextHelper(Activity activity) {
		this.activity = activity;
	}

	/** 在后台线程上调用：服务器上的版本比已安装的新时，返回含 soft_update_info1 的说明，否则返回空串 */
	public String checkUpdate() {
		try {
			// Any failure, such as a missing package, a network error or unparsable JSON, is
			// caught and ends in the empty-string return.
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			JSONObject version = JSON.parseObject(ApiClient.fetch("http://server.example/clientinterface/getNewVersion.do",
					new HashMap<String, String>(), false));
			// A missing version_code reads as 0.
			if (version.getIntValue("version_code") > versionCode) {
				return activity.getString(R.string.soft_update_info1) + " " + version.getString("version_name") + "\n"
						+ version.getString("info");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public void showUpdateDialog(String info) {
		// The dialog only has an OK button, which just closes it.
		new AlertDialog.Builder(activity).setTitle("软件更新").setMessage(info).setPositiveButton("确定", null).show();
	}
}
