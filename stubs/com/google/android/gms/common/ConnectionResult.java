// Stand-in for Google Play services (com.google.android.gms.common.ConnectionResult): why a connection failed,
// with an optional resolution (the screen that lets the user fix it, here a plain Intent).
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult
{
	private final int mErrorCode;
	private final Intent mResolution;

	public ConnectionResult(int errorCode)
	{
		this(errorCode, null);
	}

	public ConnectionResult(int errorCode, Intent resolution)
	{
		mErrorCode = errorCode;
		mResolution = resolution;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public boolean hasResolution()
	{
		return mResolution != null;
	}

	/** Starts the resolution screen; its result comes back to activity.onActivityResult with requestCode */
	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		// Runs even with no resolution, unlike Play services, which then returns at once.
		activity.startActivityForResult(mResolution, requestCode);
	}
}
