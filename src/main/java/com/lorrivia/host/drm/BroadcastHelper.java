/*
 * Sends a DRM request as JSON text in the "Request" extra of an implicit broadcast with the
 * trigger action, for any receiver registered for that action.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.Intent;

class BroadcastHelper {
	public static final String TAG = BroadcastHelper.class.getSimpleName();
	public static void sendDrmBroadcast(Context context, DRMRequest drmRequest) {
		Intent intent = new Intent();
		intent.putExtra("Request", drmRequest.toString());
		intent.setAction("com.lorrivia.xgen.drm.TRIGGER_REQUEST");
		context.sendBroadcast(intent);
		Logger.debug(TAG + ": sendDrmBroadcast: " + drmRequest.toString());
	}
	
}
