/*
 * Thin wrappers over android.util.Log that pass the tag and message at warn, debug, error or info
 * level only while Parameter.debugMode is true; otherwise each call does nothing.
 */
package com.alteto.unit;

import android.util.Log;

/**
 * 顯示Debug用途的自訂Log<br>
 * debugMode的值為true時顯示
 *
 */
public class ReLog {
	public static void w(String tag, String msg) {
		if (Parameter.debugMode) {
			Log.w(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (Parameter.debugMode) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Parameter.debugMode) {
			Log.e(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (Parameter.debugMode) {
			Log.i(tag, msg);
		}
	}
}
