/*
 * A horizontal bar that builds one full-width back button in code; onButtonClick finishes
 * whichever activity it is handed. The constructor sets no click listener, so the button acts only
 * once code outside attaches one to actionButton.
 */
package com.example.si_aosclient_sys.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 每个页面底部的返回栏。
 */
public class MyBottomView extends LinearLayout {
	public Button actionButton;

	public MyBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		actionButton = new Button(context);
		actionButton.setText("返回");
		addView(actionButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 返回上一页 */
	public void onButtonClick(Activity activity) {
		activity.finish();
	}
}
