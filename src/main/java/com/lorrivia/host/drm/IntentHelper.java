/*
 * Builds Android intents that open an installed package's launcher activity or view a URL, logging
 * each request; startActionViewIntent builds the view intent and starts it, logging rather than
 * throwing on failure.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

class IntentHelper
{
	public static final String		TAG = IntentHelper.class.getSimpleName();
	
	public static Intent getLaunchIntentForPackage(Context context, String packageName) 
	{
		Logger.debug(TAG + ": getLaunchIntentForPackage: " + packageName);
	    PackageManager pm = context.getPackageManager();
	    Intent intent = pm.getLaunchIntentForPackage(packageName);
	    // PackageManager returns null when the package has no launch activity, so the new-task
	    // flag is set only on a real intent and callers must handle null.
	    if (intent != null) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
    }
	
	public static Intent getActionViewIntent(String url)
	{
		Logger.debug(TAG + ": getActionViewIntent: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The new-task flag lets the intent be started from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(Uri.parse(url));
		return intent;
	}
	
	public static Intent getActionViewIntent(Context context, String url)
	{
		Logger.debug(TAG + ": getActionViewIntent: " + url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(Uri.parse(url));
		return intent;
	}
	
	public static void startActionViewIntent(Context context, String url)
	{
		Logger.debug(TAG + ": startActionViewIntent: " + url);
		// Any failure, such as no app handling the URL, is only logged, so callers get no signal.
		try
		{
			Intent intent = getActionViewIntent(url);
			context.startActivity(intent);
		}
		catch (Exception ex)
		{
			Logger.printStackTrace(ex);
		}
		
	}
}
