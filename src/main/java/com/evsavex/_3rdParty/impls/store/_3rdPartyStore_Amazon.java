/*
 * Connects the game to the Amazon Games service for achievements and leaderboards and exposes it
 * through the shared store interface. connect() starts AmazonGamesClient.initialize(), and the
 * client arrives later through the callback, so isConnected() stays false until onServiceReady
 * runs. onResume connects and onPause releases the client, so a session lasts only while the
 * activity is resumed. Overlays, achievement posts and score posts are queued on the UI thread
 * once a connection check passes, and their outcomes are only logged. The More Games link comes
 * either from the properties file or from a built-in template filled with the package name.
 */
package com.evsavex._3rdParty.impls.store;

import android.util.Log;

import com.amazon.ags.api.AGResponseCallback;
import com.amazon.ags.api.AGResponseHandle;
import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;
import com.amazon.ags.api.achievements.AchievementsClient;
import com.amazon.ags.api.achievements.UpdateProgressResponse;
import com.amazon.ags.api.leaderboards.LeaderboardsClient;
import com.amazon.ags.api.leaderboards.SubmitScoreResponse;
import com.evsavex._3rdParty._3rdPartyStore;
import com.evsavex.utils.GameProperties;

import java.util.EnumSet;
import java.util.IllegalFormatException;

public class _3rdPartyStore_Amazon extends _3rdPartyStore
{
	// Set by the callback once the service is ready
	private AmazonGamesClient amazonGamesClient	= null;
	/**
	 * Features requested when initialize() is called in connect().
	 */
	public EnumSet<AmazonGamesFeature> amazonGamesFeatures = EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards);
	/**
	 * The only place the client field is set to a live client; it is cleared here when the service
	 * is not ready and in disconnect().
	 */
	public AmazonGamesCallback amazonGamesCallback = new AmazonGamesCallback() {
		@Override public void onServiceReady(AmazonGamesClient amazonGamesClient) {
			_3rdPartyStore_Amazon.this.amazonGamesClient = amazonGamesClient;
			Log.d(LOG_TAG, "Service ready!");
		}
		@Override public void onServiceNotReady(AmazonGamesStatus amazonGamesStatus) {
			_3rdPartyStore_Amazon.this.amazonGamesClient = null;
			Log.d(LOG_TAG, "Service ready!");
		}
	};

	/**
	 * Defaults used when _Init loads no properties file; mCustomURLs stays unset in that case, so
	 * gotoMoreGames formats the template.
	 */
	public _3rdPartyStore_Amazon() {
		LOG_TAG = "Amazon";
		mStoreID = StoreID.AMAZON;

		mMoreGamesURL = "http://www.amazon.com/gp/mas/dl/android?p=%s&showAll=1";
		mContactURL = "";
		mRateThisAppURL = "";
	}

	@Override protected void _Enable() {
	}

	/**
	 * An id of zero or less keeps the defaults. A loaded file replaces all three URLs with its
	 * values, even missing ones, and marks them custom so they are opened unchanged.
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
			mMoreGamesURL = properties.getString("Amazon.MoreGamesURL");
			mContactURL = properties.getString("Amazon.ContactURL");
			mRateThisAppURL = properties.getString("Amazon.RateThisAppURL");

			mCustomURLs = true;
		}
	}

	@Override protected boolean _Usable() {
		return(true);
	}

	/**
	 * Custom URLs open as stored. Otherwise String.format puts the package name into the %s
	 * placeholder, so a package "com.example.game" fills the p parameter with that name.
	 */
	@Override public void gotoMoreGames() {
		if(usable())
		{
			if(mMoreGamesURL != null && mMoreGamesURL.length() > 0)
			{
				if(mCustomURLs)
				{
					openURL(mMoreGamesURL);
				}
				else
				{
					try
					{
						String dest = String.format(mMoreGamesURL, mLinkedActivity.getApplicationContext().getPackageName());

						if(dest.length() > 0)
						{
							openURL(dest);
						}
					}
					catch(IllegalFormatException e)
					{
						Log.d(LOG_TAG, "Invalid More Games URL.");
					}
				}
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

	@Override public void gotoRateThisApp() {
	}

	@Override public void gotoContact() {
	}

	@Override public void validate() {
	}

	/**
	 * Returns the base result; connect() runs only when the base lifecycle step succeeds.
	 */
	@Override public boolean onResume()
	{
		boolean result = false;
		if(super.onResume())
		{
			result = true;
		   connect();
		}
		return(result);
	}

	/**
	 * Disconnecting here releases the client, so the next onResume must initialize it again.
	 */
	@Override public boolean onPause()
	{
		boolean result = false;
		if(super.onPause())
		{
			result = true;
			disconnect();
		}
		return(result);
	}

	/*-------------------
	 *    Achievements
	 * ------------------*/
	@Override public boolean showAchievements() {
		boolean result = false;
		if(super.showAchievements() && isConnected())
		{
			// The overlay is queued, not shown yet, so true means only that it was scheduled; the
			// client is read inside run(), after the isConnected() check.
			mLinkedActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					amazonGamesClient.getAchievementsClient().showAchievementsOverlay(); 
				}
			});
			result = true;
		}
		return(result);
	}
	/*-------------------
	 *    Leaderboards
	 * ------------------*/
	@Override public boolean showLeaderboards() {
		boolean result = false;
		if(super.showLeaderboards() && isConnected())
		{
			mLinkedActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					amazonGamesClient.getLeaderboardsClient().showLeaderboardsOverlay(); 
				}
			});
			result = true;
		}
		return(result);
	}

	/*-------------------
	 *    GameServices
	 * ------------------*/
	@Override public boolean postAchievement(final String achievementId, boolean increment) {
		// The increment flag is not used here: every post sends 100.0 progress for the store id
		// that mAchievementsID maps the game id to.
		boolean result = false;
		if(super.postAchievement(achievementId, increment) && isConnected())
		{
			mLinkedActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					AchievementsClient achClient = amazonGamesClient.getAchievementsClient();
					AGResponseHandle<UpdateProgressResponse> handle = achClient.updateProgress(mAchievementsID.get(achievementId),
																							   100.0f);
					// The outcome is only logged; the caller's return value was already decided
					// before this runs.
					handle.setCallback(new AGResponseCallback<UpdateProgressResponse>() {
						@Override public void onComplete(UpdateProgressResponse result) {
							if (result.isError())
							{
								Log.d(LOG_TAG, "Achievement " + achievementId + " post FAILED.");
							}
							else
							{
								Log.d(LOG_TAG, "Achievement " + achievementId + " post SUCCESS.");
							}
						}
					});
				}
			});
			result = true;
		}
		return(result);
	}

	@Override public boolean postScore(final String leaderboardId, final int score) {
		boolean result = false;
		if(super.postScore(leaderboardId, score) && isConnected())
		{
			mLinkedActivity.runOnUiThread(new Runnable() {
				public void run()
				{
					LeaderboardsClient ldbClient = amazonGamesClient.getLeaderboardsClient();
					// The game's leaderboard id is translated through mLeaderboardsID before
					// submitting.
					AGResponseHandle<SubmitScoreResponse> handle = ldbClient.submitScore(mLeaderboardsID.get(leaderboardId), score);
					handle.setCallback(new AGResponseCallback<SubmitScoreResponse>() {
						@Override public void onComplete(SubmitScoreResponse result) {
							if (result.isError())
							{
								Log.d(LOG_TAG, "Score " + leaderboardId + "(" + score + ")" + " post FAILED.");
							}
							else
							{
								Log.d(LOG_TAG, "Score " + leaderboardId + "(" + score + ")" + " post SUCCESS.");
							}
						}
					});
				}
			});
			result = true;
		}
		return(result);
	}

	@Override public boolean isConnected() {
		return(super.isConnected() && amazonGamesClient != null);
	}

	/**
	 * Skipped when already connected. True means initialization was requested; the client becomes
	 * usable only after onServiceReady.
	 */
	@Override public boolean connect() {
		boolean result = false;
		if(super.connect() && !isConnected())
		{
			result = true;
			AmazonGamesClient.initialize(mLinkedActivity, amazonGamesCallback, amazonGamesFeatures);
		}
		return(result);
	}
	@Override public boolean disconnect() {
		boolean result = false;
		if(super.disconnect() && isConnected())
		{
			result = true;
			// Clearing the field right after release makes isConnected() false at once, without
			// waiting for a callback.
			AmazonGamesClient.release();
			amazonGamesClient = null;
		}
		return(result);
	}

	/**
	 * Signed out only when the base agrees and no client is held.
	 */
	@Override public boolean isSignedOut() {
		return(super.isSignedOut() && !isConnected());
	}

}
