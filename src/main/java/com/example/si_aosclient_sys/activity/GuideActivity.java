/*
 * Guide page. start has the shape of a view click handler: it opens the main page and finishes
 * this one, so Back does not return here.
 */
package com.example.si_aosclient_sys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.si_aosclient_sys.R;

/**
 * 新版本首次启动时的引导页。
 */
public class GuideActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}

	public void start(View view) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
