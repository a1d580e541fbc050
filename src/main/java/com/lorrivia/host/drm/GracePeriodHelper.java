/*
 * Decides whether a failed DRM service connection may still count as verified, using a grace
 * deadline stored in the app's default SharedPreferences. isGracePeriodValid reads the server time
 * from the SDK response, starts the deadline on first use, and on later calls compares the server
 * time against it. The get, set and reset methods share the PassedGracePeriod key, where -1 means
 * no deadline is stored.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GracePeriodHelper
{
	public static final String TAG = GracePeriodHelper.class.getSimpleName();
	
	/**
	 * Preference key holding the deadline in milliseconds, or -1 when no window has started.
	 */
	private static final String KEY_PASSED_GRACE_PERIOD 	= "PassedGracePeriod";
	/**
	 * Key in the SDK response map whose value is the server time as a decimal string.
	 */
	private static final String KEY_SERVER_TIME_MILLIS 		= "ServerTimeMillis";
	
	protected static boolean isGracePeriodValid(Context context, SDKResponse sdkResponse)
	{
		// Length of the grace window in milliseconds; it is 0 as set here, and any value of 0 or
		// less makes the guard below return false before the stored deadline is read or written.
		long allowedGracePeriod  = 0;
		Logger.debug(TAG + ": isGracePeriodValie: allowedGracePeriod= " + allowedGracePeriod);
		if((allowedGracePeriod <= 0) || (sdkResponse.getResponseMap()==null) || (sdkResponse.getResponseMap().size()==0) || !sdkResponse.getResponseMap().containsKey(KEY_SERVER_TIME_MILLIS))
		{
			Logger.debug(TAG + ": isGracePeriodValie return INVALID: allowedGracePeriod<=0 " +
					"|| sdkResponse.getResponseMap()==null || sdkResponse.getResponseMap().size()==0 " +
					"|| !sdkResponse.getResponseMap().containsKey(KEY_SERVER_TIME_MILLIS)");
			return false;
		}
		boolean isValieGracePeriod = false;
		try
		{
			String strServerTimeMillis = sdkResponse.getResponseMap().get(KEY_SERVER_TIME_MILLIS);
			long serverTimeMillis = Long.parseLong(strServerTimeMillis);
			
			long graceTime = getCachedGraceTime(context);
			Logger.debug(TAG + ": isGracePeriodValie: serverTimeMillis= " + serverTimeMillis + ", graceTime= " + graceTime);
			// A negative stored value means no window has started yet, so the deadline becomes
			// server time plus the window and this first call counts as valid.
			if(graceTime < 0)
			{
				long value = serverTimeMillis + allowedGracePeriod;
				setCachedGraceTime(context, value);
				isValieGracePeriod = true;
			}
			else
			{
				// Valid only while the deadline is strictly later than the server time: deadline
				// 5000 and server time 4000 give diff 1000, which is valid, while server time 5000
				// gives diff 0, which is not.
				long diff = graceTime - serverTimeMillis;
				Logger.debug(TAG + ": isGracePeriodValie: diff = serverTimeMillis - graceTime = " + diff);
				isValieGracePeriod = diff > 0;
			}
		}
		catch (Exception ex)
		{
			// A null or non-numeric time string makes parseLong throw NumberFormatException, which
			// lands here and counts as invalid.
			Logger.printStackTrace(ex);
			isValieGracePeriod = false;
		}
		
		return isValieGracePeriod;
	}
	
	protected static long getCachedGraceTime(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// -1 comes back when nothing was ever stored, the same value reset writes, so both read as
		// no window started.
		long graceTime = sharedPreferences.getLong(KEY_PASSED_GRACE_PERIOD,	-1);
		Logger.debug(TAG + ": getCachedGraceTime: graceTime= " + graceTime);
		return graceTime;
	}
	
	protected static void resetCachedGraceTime(Context context)
	{
		Logger.debug(TAG + ": resetCachedGraceTime");
		setCachedGraceTime(context, -1);
	}
	
	protected static void setCachedGraceTime(Context context, long value)
	{
		Logger.debug(TAG + ": setCachedGraceTime: value= " + value);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// commit() writes synchronously, so a following getCachedGraceTime sees the new deadline.
		sharedPreferences.edit().putLong(KEY_PASSED_GRACE_PERIOD, value).commit();
	}
}
