/*
 * Gates Android activity lifecycle callbacks for a tracking module on usable() and keeps a simple
 * session state in two flags. onStart and onStop toggle mSessionStarted, while onResume and
 * onPause toggle mSessionRunnig, but only while a session is started. Each of these four returns
 * true only when it actually changed state. The remaining callbacks return whether the module is
 * usable.
 */
package com.evsavex._3rdParty;

import android.content.Intent;
import android.util.Log;

import com.evsavex._3rdParty.interfaces._3rdPartyActivityInterface;

/**
 * Common 3rd party tracking module interface
 * 
 * override {@link _Enable()}, {@link _Init()} and {@link _Usable()}
 * 
 * @see disable()
 */
public abstract class _3rdPartyTrack extends _3rdParty implements _3rdPartyActivityInterface
{
	// Customized (by dev)
	public String mTrackID;
	public String mTrackSign;

	// Flags
	protected boolean mSessionStarted;
	/**
	 * Becomes true only through onResume while mSessionStarted is set, and onPause clears it.
	 */
	protected boolean mSessionRunnig;

	public _3rdPartyTrack()
	{
		// Default method parameters
		mTrackID = "";
		mTrackSign = "";

		// Default flags
		mSessionStarted = false;
		mSessionRunnig = false;
	}

	@Override
	public boolean onCreate()
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "onCreate() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean onDestroy()
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "onDestroy() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean onStart()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "onStart() isn't available.");
		else if (!mSessionStarted)
		{
			// Store start flag
			mSessionStarted = true;
			// A second onStart without an onStop in between returns false, so a repeated start is
			// reported as no change.
			ok = true;

			Log.d(LOG_TAG, "Session started.");
		}

		return ok;
	}

	@Override
	public boolean onStop()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "onStop() isn't available.");
		else if (mSessionStarted)
		{
			// Clear start flag
			mSessionStarted = false;
			// Returns false when no session was started, for example onStop before any onStart.
			ok = true;

			Log.d(LOG_TAG, "Session ended.");
		}

		return ok;
	}

	@Override
	public boolean onResume()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "onResume() isn't available.");
		else if (mSessionStarted && !mSessionRunnig)
		{
			// Requires a started session, so onResume before onStart returns false and leaves the
			// flag unchanged.
			mSessionRunnig = true;
			ok = true;

			Log.d(LOG_TAG, "Session resumed.");
		}

		return ok;
	}

	@Override
	public boolean onPause()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "onPause() isn't available.");
		else if (mSessionStarted && mSessionRunnig)
		{
			// Only a running session is paused, so two onPause calls in a row give true and then
			// false.
			mSessionRunnig = false;
			ok = true;

			Log.d(LOG_TAG, "Session paused.");
		}

		return ok;
	}

	@Override
	public boolean onBackPressed()
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "onBackPressed() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	/**
	 * The request code, result code and intent are not inspected here; the result depends only on
	 * usable().
	 */
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "onActivityResult() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}
}
