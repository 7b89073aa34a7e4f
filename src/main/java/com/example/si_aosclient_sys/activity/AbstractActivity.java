/*
 * Registers every page built on this class with the application object during creation, so that
 * finishAll can later close all of them together.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.si_aosclient_sys.util.EApplication;

/**
 * 页面基类：把页面登记到 EApplication，以便退出时一起关闭。
 */
public abstract class AbstractActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EApplication.getInstance().addActivity(this);
	}
}
