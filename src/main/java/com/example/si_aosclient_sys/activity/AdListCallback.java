/*
 * Handles the ad-list reply in three steps. It stores each ad's file name keyed by type in
 * preferences, sets the global ad flag, and then downloads every ad file on a new background
 * thread. Each download is written under a .part name first and renamed to its real name only
 * after the whole body was written. The final name therefore never appears for a file that is
 * still downloading.
 */
package com.example.si_aosclient_sys.activity;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.si_aosclient_sys.common.ApiClient;
import com.example.si_aosclient_sys.common.AppState;
import com.example.si_aosclient_sys.common.AsyncHttpCallback;
import com.example.si_aosclient_sys.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告列表的应答：按文件类型记下文件名，在后台把文件下载到外部存储的 adfiles 目录。
 */
class AdListCallback extends AsyncHttpCallback {
	final SupplementInfoActivity owner;

	AdListCallback(SupplementInfoActivity owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onSuccess(Object response) {
		final JSONArray ads = JSON.parseObject(response.toString()).getJSONArray("data");
		Map<String, String> names = new HashMap<String, String>();
		for (int i = 0; i < ads.size(); i++) {
			// When two ads share a type, the later one's name replaces the earlier one in the map.
			names.put(ads.getJSONObject(i).getString("type"), ads.getJSONObject(i).getString("name"));
		}
		owner.prefs.putString(Constants.PHOTO_MAP_KEY, JSON.toJSONString(names));
		// An empty data array turns ads off for the rest of the session.
		AppState.adEnabled = ads.size() > 0;
		final File dir = new File(Environment.getExternalStorageDirectory(), "adfiles");
		new Thread(() -> {
			// The directory is created on the worker thread before any file is opened in it.
			dir.mkdirs();
			for (int i = 0; i < ads.size(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				File part = new File(dir, ad.getString("name") + ".part");
				try (InputStream in = new URL(ad.getString("url")).openStream(); FileOutputStream out = new FileOutputStream(part)) {
					out.write(ApiClient.readAll(in));
				} catch (IOException e) {
					e.printStackTrace();
					// A failed download skips the rename, leaving at most a partial .part file,
					// and the loop moves on to the next ad.
					continue;
				}
				part.renameTo(new File(dir, ad.getString("name")));
			}
		}).start();
	}
}
