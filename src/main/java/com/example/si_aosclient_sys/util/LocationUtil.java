/*
 * Reads the last known fix from the first enabled location provider that has one and keeps it in
 * static fields that any caller can read after updateLocation returns.
 */
package com.example.si_aosclient_sys.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * 取手机最近一次的定位。
 */
public class LocationUtil {
	public static double longitude;
	public static double latitude;

	public static void updateLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				longitude = location.getLongitude();
				latitude = location.getLatitude();
				// Stops at the first non-null fix; if no provider has one, the previous values,
				// 0.0 before any fix, stay as they were.
				return;
			}
		}
	}
}
