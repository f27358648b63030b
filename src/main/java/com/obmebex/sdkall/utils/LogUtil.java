/*
 * Writes debug logs under the tag sdkall only while Constants.logFlag is set.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

public class LogUtil {
	public static void log(String msg) {
		if (Constants.logFlag) {
			Log.d("sdkall", msg);
		}
	}
}
