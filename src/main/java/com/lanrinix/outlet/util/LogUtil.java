/*
 * Sends debug messages to Logcat, under a shared tag when none is given.
 */
package com.lanrinix.outlet.util;

import android.util.Log;

public class LogUtil {

	private static final String TAG = "outlet";

	public static void debug(String tag, String msg) {
		// valueOf turns a null message into the text null.
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}
}
