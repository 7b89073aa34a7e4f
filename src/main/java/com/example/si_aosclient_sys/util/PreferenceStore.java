/*
 * Wraps the app's private preferences file si_preferences with string and int getters and setters.
 * getInstance builds a new wrapper on every call, but all wrappers read and write the same named
 * file, so a value put through one is seen by the others. Missing keys read as an empty string or
 * 0, and puts are saved with apply, which commits in memory at once and writes to disk in the
 * background.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的 SharedPreferences。
 */
public class PreferenceStore {
	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("si_preferences", Context.MODE_PRIVATE);
	}

	public static PreferenceStore getInstance(Context context) {
		return new PreferenceStore(context);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public int getInt(String key) {
		return preferences.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
