/*
 * Every show method first dismisses the current dialog and then stores the new one in dialog,
 * which is how only one stays visible. The same field is reused for progress, message, confirm and
 * image dialogs.
 */
package com.example.si_aosclient_sys.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 等待框与提示框，同一时间只显示一个。
 */
public class LoadingDialog {
	private final Context context;
	private Dialog dialog;

	public LoadingDialog(Context context) {
		this.context = context;
	}

	public void show() {
		dismiss();
		dialog = ProgressDialog.show(context, null, "请稍候...");
	}

	public void dismiss() {
		// Does nothing when no dialog has been shown yet.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void showMessage(String title, String message, DialogInterface.OnClickListener listener) {
		dismiss();
		// Not cancelable, so only the button closes it; a null listener just closes the dialog.
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", listener).show();
	}

	/**
	 * The message comes before the title in this parameter list, which is the reverse of
	 * showMessage.
	 */
	public void showConfirm(String message, String title, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		dismiss();
		dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	/** 等待时显示一张广告图片，宽度占满屏幕 */
	public void showImage(Activity activity, InputStream input, String type, DisplayMetrics metrics) {
		dismiss();
		ImageView image = new ImageView(activity);
		image.setAdjustViewBounds(true);
		image.setMinimumWidth(metrics.widthPixels);
		// The whole stream is decoded before it is closed; a failed close is only logged.
		image.setImageBitmap(BitmapFactory.decodeStream(input));
		try {
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		dialog = new Dialog(activity);
		// Not cancelable, so the image stays until dismiss or another show call replaces it.
		dialog.setCancelable(false);
		dialog.setContentView(image);
		dialog.show();
	}
}
