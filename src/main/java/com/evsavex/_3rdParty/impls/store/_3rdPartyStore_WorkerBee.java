/*
 * Store adapter that turns a URL template plus the app ID into More Games, Contact and Rate pages
 * and opens them through the inherited openURL. The constructor sets built-in templates, each with
 * one %s for the app ID, and _Init may replace all three from a properties file. Every goto method
 * first checks usable() and logs instead of acting when it fails. Only More Games asks the player
 * to confirm before leaving.
 */
package com.evsavex._3rdParty.impls.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.evsavex._3rdParty._3rdPartyStore;
import com.evsavex.neogeo.R;
import com.evsavex.utils.GameProperties;

import java.util.IllegalFormatException;

public class _3rdPartyStore_WorkerBee extends _3rdPartyStore
{
	public _3rdPartyStore_WorkerBee() {
		LOG_TAG = "WorkerBee";
		mStoreID = StoreID.WORKERBEE;

		mMoreGamesURL = "https://workerbee.example/games/%s";
		mContactURL = "https://workerbee.example/contact/%s";
		mRateThisAppURL = "https://workerbee.example/rate/%s";
	}

	@Override protected void _Enable() {
	}

	/**
	 * A non-positive resource id keeps the built-in templates. When properties load, all three
	 * templates are overwritten with whatever getString returns, and appURL later rejects any that
	 * came back null or empty.
	 */
	@Override protected void _Init(int propertiesFileId) {
		if(propertiesFileId <= 0)
		{
			Log.d(LOG_TAG, "Nothing loaded from file.");

			return;
		}

		GameProperties properties = GameProperties.getInstance(mLinkedActivity, propertiesFileId);
		if(properties != null)
		{
			mMoreGamesURL = properties.getString("WorkerBee.MoreGamesURL");
			mContactURL = properties.getString("WorkerBee.ContactURL");
			mRateThisAppURL = properties.getString("WorkerBee.RateThisAppURL");

			mCustomURLs = true;
		}
	}

	@Override protected boolean _Usable() {
		return(true);
	}

	/** @return the URL for the current app ID, or null if there is none */
	private String appURL(String URL) {
		if(URL == null || URL.length() == 0)
			return(null);

		try
		{
			return(String.format(URL, mAppID));
		}
		catch(IllegalFormatException e)
		{
			return(null);
		}
	}

	@Override public void gotoMoreGames() {
		if(usable())
		{
			final String dest = appURL(mMoreGamesURL);

			if(dest != null)
			{
				// Ask before leaving the game
				mLinkedActivity.runOnUiThread(new Runnable() {
					public void run()
					{
						// The dialog is built inside runOnUiThread because it must be shown from
						// the UI thread. dest is final so the click listener can capture it. The
						// negative button has no listener, so declining only dismisses the dialog.
						AlertDialog.Builder builder = new AlertDialog.Builder(mLinkedActivity);
						builder.setMessage(R.string.workerbee_more_games)
							.setPositiveButton(R.string.workerbee_more_games_yes, new DialogInterface.OnClickListener() {
								@Override public void onClick(DialogInterface dialog, int id) {
									openURL(dest);
								}
							})
							.setNegativeButton(R.string.workerbee_more_games_no, null);

						builder.show();
					}
				});
			}
			else
			{
				Log.d(LOG_TAG, "Invalid More Games URL.");
			}
		}
		else
		{
			Log.d(LOG_TAG, "gotoMoreGames() isn't available.");
		}
	}

	/**
	 * Rate and Contact open their URL directly, with no confirmation and without switching
	 * threads.
	 */
	@Override public void gotoRateThisApp() {
		if(usable())
		{
			String dest = appURL(mRateThisAppURL);

			if(dest != null)
			{
				openURL(dest);
			}
			else
			{
				Log.d(LOG_TAG, "Invalid Rate URL.");
			}
		}
		else
		{
			Log.d(LOG_TAG, "gotoRateThisApp() isn't available.");
		}
	}

	@Override public void gotoContact() {
		if(usable())
		{
			String dest = appURL(mContactURL);

			if(dest != null)
			{
				openURL(dest);
			}
			else
			{
				Log.d(LOG_TAG, "Invalid Contact URL.");
			}
		}
		else
		{
			Log.d(LOG_TAG, "gotoContact() isn't available.");
		}
	}

	@Override public void validate() {
	}
}
