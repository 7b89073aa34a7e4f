package com.example.si_aosclient_sys.support;

import android.app.Activity;
import android.app.AlertDialog;

import com.a.a.e_2;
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
			int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
			e_2 version = com.a.a.a_2.b(ApiClient.fetch("http://server.example/clientinterface/getNewVersion.do",
					new HashMap<String, String>(), false));
			if (version.e("version_code") > versionCode) {
				return activity.getString(R.string.soft_update_info1) + " " + version.f("version_name") + "\n"
						+ version.f("info");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public void showUpdateDialog(String info) {
		new AlertDialog.Builder(activity).setTitle("软件更新").setMessage(info).setPositiveButton("确定", null).show();
	}
}
