/*
 * Writes a debug log line tagged with the simple class name of the given context's runtime class.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
	public static void log(Context context, String message) {
		Log.d(context.getClass().getSimpleName(), message);
	}
}
