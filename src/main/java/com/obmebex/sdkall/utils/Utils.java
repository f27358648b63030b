/*
 * Reads values from the application's manifest meta-data, giving null when a key or the meta-data
 * is missing.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {
	/** The application's meta-data value as text (numbers included), or null when it has none. */
	public static String getMeTaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none; get returns the stored object, so
			// a number comes back via toString, e.g. 5 as "5".
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * Same lookup as getMeTaData, with identical results.
	 */
	public static String getNOXMeTaData(Context context, String key) {
		return getMeTaData(context, key);
	}
}
