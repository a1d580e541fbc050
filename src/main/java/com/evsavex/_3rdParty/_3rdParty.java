package com.evsavex._3rdParty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

/*
 * Common 3rd party module interface
 * override {@link _Enable()}, {@link _Init()} and {@link _Usable()}
 * 
 * @see disable()
 */
public abstract class _3rdParty
{
	// Log cat
	protected String LOG_TAG;

	// Message
	private static String ERROR__INIT = "An error occured. Your device might be incompatible with the game.\nPlease contact support@games.example to get a refund.";

	// Flag
	private boolean mEnabled;

	// Linked to
	protected Activity mLinkedActivity;

	protected _3rdParty()
	{
		LOG_TAG = "_3rdParty";
		mEnabled = false;
		mLinkedActivity = null;
	}

	/** @return if this module is enabled or not */
	public boolean isEnabled()
	{
		return mEnabled;
	}

	/**
	 * Called to disable support
	 */
	public void disable()
	{
		mEnabled = false;
	}

	public void enable()
	{
		mEnabled = true;
		_Enable();
	}

	/**
	 * Called to enable support
	 * 
	 * MUST be (over)ridden to add things to enable this module service(s)
	 */
	protected abstract void _Enable();

	/** @param lib - name of the native library to load */
	protected void loadLibrary(String lib)
	{
		// Module not enabled
		if (!mEnabled)
			Log.i(LOG_TAG, "Trying to load library " + lib + ".\nBut this module isn't enabled.");
		// Or load library
		else
			try
			{
				Log.i(LOG_TAG, "Trying to load library " + lib);

				System.loadLibrary(lib);
			}
			// Abnormal case
			catch (UnsatisfiedLinkError e)
			{
				Log.e(LOG_TAG, "Failed to load library " + lib + " - " + e);

				// Show a message & quit
				if (mLinkedActivity != null)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mLinkedActivity);
					builder.setMessage(ERROR__INIT).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							System.exit(0);
						}
					});

					builder.show();
				}
				else
					System.exit(0);
			}
	}

	/**
	 * Called to init communication attach it to an Activity
	 * 
	 * @param linkedActivity
	 *            - could be null (module is then disabled)
	 * @param propertiesFileId
	 *            - id of module properties R.raw.file
	 */
	public void init(Activity linkedActivity, int propertiesFileId)
	{
		// Service enabled?
		if (!mEnabled || linkedActivity == null)
		{
			// Reset flag & object
			mEnabled = false;
			mLinkedActivity = null;

			Log.d(LOG_TAG, "Disabled.");
		}
		else
		{
			// Set activity link
			mLinkedActivity = linkedActivity;

			_Init(propertiesFileId);
		}
	}

	/**
	 * Called by {@link init} once the Activity is linked
	 * 
	 * MUST be (over)ridden to add things to initialise!
	 * 
	 * @param propertiesFileId
	 *            - id of module properties R.raw.file
	 */
	protected abstract void _Init(int propertiesFileId);

	/**
	 * @return - if device & service are ready
	 */
	public boolean usable()
	{
		if (mLinkedActivity == null)
			return false;

		if (!mEnabled)
			return false;

		return _Usable();
	}

	/**
	 * Called by {@link usable}
	 * MUST be (over)ridden to add things to check!
	 * 
	 * @return true if service is usable, false otherwise
	 */
	protected abstract boolean _Usable();

	/** Shows a short toast message to the user */
	protected void notifyMSG(final CharSequence msg)
	{
		// Check activity
		if (mLinkedActivity != null)
			// Post on UI tread
			mLinkedActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(mLinkedActivity, msg, Toast.LENGTH_SHORT).show();
				}
			});
	}

	/** Shows a short toast message to the user */
	protected void notifyMSG(final int msgID)
	{
		// Check activity
		if (mLinkedActivity != null)
			// Post on UI tread
			mLinkedActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText(mLinkedActivity, msgID, Toast.LENGTH_SHORT).show();
				}
			});
	}
}
