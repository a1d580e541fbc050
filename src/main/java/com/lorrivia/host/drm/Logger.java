/*
 * Logs under one fixed tag. Debug and verbose messages appear only after setDebugMode(ON), while
 * error and printStackTrace always log. The mode is a single static field shared by every caller
 * and starts OFF.
 */
package com.lorrivia.host.drm;

import android.util.Log;

class Logger {
	public static final String TAG = "LorriviaDrm";

	public enum DebugMode {
		ON, OFF
	}

	private static DebugMode debugMode = DebugMode.OFF;

	public static void setDebugMode(DebugMode mode) {
		debugMode = mode;
	}

	public static void debug(String msg) {
		if (debugMode == DebugMode.ON) {
			Log.d(TAG, msg);
		}
	}

	public static void verbose(String msg) {
		if (debugMode == DebugMode.ON) {
			Log.v(TAG, msg);
		}
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void printStackTrace(Throwable throwable) {
		Log.e(TAG, String.valueOf(throwable), throwable);
	}
}
