/*
 * Keeps mounted in step with the external storage state and forwards every storage broadcast to
 * native code as nativeMount or nativeUnmount.
 */
package com.evsavex.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

public class SDCardHandler extends BroadcastReceiver
{
	public boolean mounted;
	
	
	public SDCardHandler(Activity activity)
	{
		// The initial state is only recorded here. No native call is made until the first
		// broadcast arrives.
		mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		// Media broadcasts carry a file: URI for the mount point, so without this scheme the
		// filter would match none of them.
		filter.addDataScheme("file");
		activity.registerReceiver(this, filter);
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The current state is read instead of the action, so mounted, unmounted and removed
		// broadcasts all go through one check.
		mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (mounted)
			nativeMount();
		else
			nativeUnmount();
	}
	
	public static native void nativeMount();
	public static native void nativeUnmount();
}
