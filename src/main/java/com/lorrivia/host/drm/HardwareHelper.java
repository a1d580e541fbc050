package com.lorrivia.host.drm;

import android.content.Context;
import android.provider.Settings;

class HardwareHelper {
	public static String getDeviceId(Context context) {
		// Returns the platform's ANDROID_ID string for this device.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
