/*
 * Links the game to Google Play Games Services through a GameHelper built in _Init. The activity's
 * onStart, onStop and onActivityResult are forwarded to the helper, so _Init must run before those
 * callbacks. Sign-in starts from connect(), and the listener callbacks plus disconnect() push the
 * signed-in state to native code through DEMainActivity.nativeSetSignIn. Achievement and
 * leaderboard screens open as activities with request codes, and posts are sent only while the
 * helper reports a signed-in user. Store links are either custom from the properties file or
 * defaults completed with the package name.
 */
package com.evsavex._3rdParty.impls.store;

import android.content.Intent;
import android.util.Log;

import com.evsavex._3rdParty._3rdPartyStore;
import com.evsavex._3rdParty.helpers.store.GooglePlay.GameHelper;
import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.utils.GameProperties;
import com.google.android.gms.games.Games;

public class _3rdPartyStore_GooglePlay extends _3rdPartyStore implements GameHelper.GameHelperListener
{
	/**
	 * Request codes for the two screens; leaderboards gets 4097, and results return through
	 * onActivityResult.
	 */
	private final int REQUEST_ACHIEVEMENTS = 4096;
	private final int REQUEST_LEADERBOARDS = REQUEST_ACHIEVEMENTS + 1;

	// Client used to sign in with Google APIs
	private GameHelper gameHelper;

	public _3rdPartyStore_GooglePlay() {
		LOG_TAG = "GooglePlay";
		mStoreID = StoreID.GOOGLE_PLAY;

		mMoreGamesURL = "https://play.google.com/store/apps/developer?id=EvsaVex&referrer=utm_source%3DDotMoreGames%26utm_medium%3Dcpc%26utm_campaign%3D";
		mContactURL = "";
		mRateThisAppURL = "market://details?id=";
	}

	@Override protected void _Enable() {
	}

	/**
	 * The helper is built before the properties check, so it exists even when no file id is given.
	 */
	@Override protected void _Init(int propertiesFileId) {
		// Create the Google Api Client with access to Games
		gameHelper = new GameHelper(mLinkedActivity, GameHelper.CLIENT_GAMES);

		gameHelper.enableDebugLog(true);
		// With automatic attempts capped at zero, connect() is the call in this class that starts
		// sign-in.
		gameHelper.setMaxAutoSignInAttempts(0);
		gameHelper.setup(this);

		if(propertiesFileId <= 0)
		{
			Log.d(LOG_TAG, "Nothing loaded from file.");

			return;
		}

		GameProperties properties = GameProperties.getInstance(mLinkedActivity, propertiesFileId);
		if(properties != null)
		{
			mMoreGamesURL = properties.getString("GooglePlay.MoreGamesURL");
			mContactURL = properties.getString("GooglePlay.ContactURL");
			mRateThisAppURL = properties.getString("GooglePlay.RateThisAppURL");

			mCustomURLs = true;
		}
	}

	@Override protected boolean _Usable() {
		return(true);
	}

	/**
	 * Without custom URLs the package name is appended to the end of the default link.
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
					//More Games
					openURL(mMoreGamesURL + mLinkedActivity.getApplicationContext().getPackageName());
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

	/**
	 * For example, package "com.example.game" yields the market details link ending in that name;
	 * custom URLs open as stored.
	 */
	@Override public void gotoRateThisApp() {
		if(usable())
		{
			if(mRateThisAppURL != null && mRateThisAppURL.length() > 0)
			{
				if(mCustomURLs)
				{
					openURL(mRateThisAppURL);
				}
				else
				{
					//Rate this App
					openURL(mRateThisAppURL + mLinkedActivity.getApplicationContext().getPackageName());
				}
			}
			else
			{
				Log.d(LOG_TAG, "Invalid More Games URL.");
			}
		}
		else
		{
			Log.d(LOG_TAG, "gotoRateThisApp() isn't available.");
		}
	}

	@Override public void gotoContact() {
	}

	@Override public void validate() {
	}

	/*-----------------------
	 *   Activity Callbacks 
	 * ----------------------*/
	@Override public boolean onStart()
	{
		boolean result = false;
		if(super.onStart())
		{
			result = true;
			gameHelper.onStart(mLinkedActivity);
		}
		return(result);
	}
	@Override public boolean onStop()
	{
		boolean result = false;
		if(super.onStop())
		{
			result = true;
			gameHelper.onStop();
		}
		return(result);
	}
	/**
	 * Every result is passed to the helper once the base accepts it, including codes from the
	 * screens opened below.
	 */
	@Override public boolean onActivityResult(int request, int response, Intent data)
	{
		boolean result = false;
		if(super.onActivityResult(request, response, data))
		{
			result = true;
			gameHelper.onActivityResult(request, response, data);
		}
		return(result);
	}

	/*-------------------
	 *    Achievements
	 * ------------------*/
	@Override public boolean showAchievements() {
		boolean result = false;

		if(super.showAchievements() && gameHelper.isSignedIn())
		{
			// show list of achievements
			Intent intent = Games.Achievements.getAchievementsIntent(gameHelper.getApiClient());
			mLinkedActivity.startActivityForResult(intent, REQUEST_ACHIEVEMENTS);
			result = true;
		}
		return(result);
	}
	/*-------------------
	 *    Leaderboards
	 * ------------------*/
	@Override public boolean showLeaderboards() {
		boolean result = false;

		if(super.showLeaderboards() && gameHelper.isSignedIn())
		{
			// show list of leaderboards
			mLinkedActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(gameHelper.getApiClient()), REQUEST_LEADERBOARDS);
			result = true;
		}
		return(result);
	}
	/*-------------------
	 *  GamesHelper API
	 * ------------------*/
	@Override public boolean postAchievement(String achievementId, boolean increment) {
		boolean result = false;

		if(super.postAchievement(achievementId, increment) && gameHelper.isSignedIn())
		{
			// Increment adds one step to an incremental achievement; otherwise the achievement is
			// unlocked outright.
			if (increment)
			{
				Log.i(LOG_TAG, "Achievement increment: " + achievementId);
				Games.Achievements.increment(gameHelper.getApiClient(), mAchievementsID.get(achievementId), 1);
			}
			else
			{
				Log.i(LOG_TAG, "Achievement unlocked: " + achievementId);
				Games.Achievements.unlock(gameHelper.getApiClient(), mAchievementsID.get(achievementId));
			}
			result = true;
		}

		return(result);
	}

	@Override public boolean postScore(String leaderboardId, int score) {
		boolean result = false;

		if(super.postScore(leaderboardId, score) && gameHelper.isSignedIn())
		{
			Log.i(LOG_TAG, "Score submit: " + score + "(" + leaderboardId + ")");
			Games.Leaderboards.submitScore(gameHelper.getApiClient(), mLeaderboardsID.get(leaderboardId), score);
			result = true;
		}

		return(result);
	}

	@Override public boolean isConnected() {
		return(super.isConnected() && gameHelper.isSignedIn());
	}

	/**
	 * Starts a user-initiated sign-in whenever the base allows, even if already signed in; the
	 * outcome arrives in onSignInSucceeded or onSignInFailed.
	 */
	@Override public boolean connect() {
	  	boolean result = false;
	  	if(super.connect())
	  	{
			gameHelper.beginUserInitiatedSignIn();
			result = true;
	  	}
		return(result);
	}

	@Override public boolean disconnect() {
		boolean result = false;

		if(super.disconnect())
		{
			gameHelper.signOut();
			// Native code is told right away rather than through a listener callback.
			DEMainActivity.nativeSetSignIn(false);

			result = true;
		}

		return(result);
	}

	/**
	 * Both the base and the helper must report signed out.
	 */
	@Override public boolean isSignedOut() {
		return(super.isSignedOut() && gameHelper.isSignedOut());
	}

	/**
	 * Called when signing in to Google Play Game Services fails.
	 */
	@Override public void onSignInFailed() {
		// Keeps the native sign-in flag matching the helper's latest result.
		DEMainActivity.nativeSetSignIn(false);
		Log.e(LOG_TAG, "onSignInFailed");
	}

	/**
	 * Called when we are connected to Google Play Game Services.
	 */
	@Override public void onSignInSucceeded() {
		DEMainActivity.nativeSetSignIn(true);
		Log.i(LOG_TAG, "onSignInSucceeded");
	}
}
