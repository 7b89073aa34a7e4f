/*
 * Static helpers for ID-number and name checks, photo scaling, JPEG and Base64 conversion, today's
 * date and a verify record kept in preferences.
 */
package com.example.si_aosclient_sys.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtil {
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String ID_CHECK_CODES = "10X98765432";
	/** 当天的实名不一致次数，JSON {"differ","date"} */
	private static final String VERIFY_RECORD_KEY = "si_verify_record";

	/** 18 位身份证号的校验位 */
	public static boolean checkIdNum(String idNum) {
		// Accepts only 17 digits followed by a digit, X or x; a null argument throws.
		if (!idNum.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The weighted sum of the first 17 digits is reduced with sum % 11, which indexes the
			// check-code string: remainder 0 gives 1, and remainder 2 gives X.
			sum += (idNum.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNum.charAt(17));
	}

	/** 姓名只允许汉字、字母和间隔号 */
	public static boolean isValidName(String name) {
		return name.matches("[\\u4e00-\\u9fa5A-Za-z·]+");
	}

	/** 按宽度等比缩放 */
	public static Bitmap resize(int width, Bitmap bitmap) {
		// The height keeps the aspect ratio using integer division; for example, 1000x750 resized
		// to width 480 becomes 480x360.
		return Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
	}

	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// JPEG at quality 90, encoded as Base64 without line breaks so the text stays on one line.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	public static Bitmap stringToBitmap(String text) {
		byte[] bytes = Base64.decode(text, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static String getCurrentDate() {
		// Uses the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static void saveVerifyRecord(String record) {
		// Both record methods go through the application instance, so they only work after
		// EApplication.onCreate.
		PreferenceStore.getInstance(EApplication.getInstance()).putString(VERIFY_RECORD_KEY, record);
	}

	public static String readVerifyRecord() {
		return PreferenceStore.getInstance(EApplication.getInstance()).getString(VERIFY_RECORD_KEY);
	}
}
