/*
 * Base for a store module that adds store identity, alias-to-ID tables for achievements and
 * leaderboards, and URL shortcuts on top of the enable/init/usable cycle of _3rdParty. A
 * process-wide static flag lets just one store instance become enabled. After init, every
 * lifecycle, social and connection method shown here first checks usable() and returns false, with
 * a debug log, when the module is not enabled, not linked to an Activity, or _Usable() fails.
 * Subclasses set mStoreID in their constructor before init is called, fill the ID tables, and
 * extend these guards with real store calls.
 */
package com.evsavex._3rdParty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evsavex._3rdParty.interfaces._3rdPartyActivityInterface;
import com.evsavex._3rdParty.interfaces._3rdPartySocialInterface;
import com.evsavex.neogeo.R;

import java.util.Hashtable;

/*
 * Common 3rd party store module interface
 * override {@link _Enable()}, {@link _Init()} and {@link _Usable()}
 * 
 * @see disable()
 */
public abstract class _3rdPartyStore extends _3rdParty implements _3rdPartyActivityInterface, _3rdPartySocialInterface
{
	// Store IDs
	public static enum StoreID
	{
		/**
		 * __NONE__ is the constructor default; init disables any module still carrying it.
		 */
		__NONE__, GOOGLE_PLAY, AMAZON, TSTORE, WORKERBEE, STANDALONE
	};

	// Must be enabled only once
	private static boolean mSingleStoreAlreadyEnabled = false;

	protected boolean mCustomURLs;
	// Customized (by dev)
	// Basic
	public String mAppID;
	public String mMoreGamesURL;
	public String mRateThisAppURL;
	public String mContactURL;
	// Achievements and Leaderboards
	protected Hashtable<String, String> mAchievementsID;
	protected Hashtable<String, String> mLeaderboardsID;
	// Store
	protected StoreID mStoreID;

	public _3rdPartyStore()
	{
		// Default flags
		mCustomURLs = false;

		// Default method parameters
		mAppID = "";
		mMoreGamesURL = "";
		mRateThisAppURL = "";
		mContactURL = "";

		// Init hashtables
		mAchievementsID = new Hashtable<String, String>();
		mLeaderboardsID = new Hashtable<String, String>();

		// Must be set by derived Classe
		mStoreID = StoreID.__NONE__;
	}

	/**
	 * Hashtable replaces the ID of a repeated alias and throws NullPointerException if the alias
	 * or id is null.
	 */
	public void addAchievement(String alias, String id)
	{
		mAchievementsID.put(alias, id);
	}

	public void addLeaderboard(String alias, String id)
	{
		mLeaderboardsID.put(alias, id);
	}

	public StoreID getStoreID()
	{
		return mStoreID;
	}

	/** @return if 3rd party module is linked to a particular store */
	public boolean isStoreID(StoreID store)
	{
		return (mStoreID == store);
	}

	@Override
	public void enable()
	{
		// Can store be enabled or not
		if (!_3rdPartyStore.mSingleStoreAlreadyEnabled)
		{
			super.enable();

			// Flag to prevent other store module to be enable as well
			_3rdPartyStore.mSingleStoreAlreadyEnabled = true;
		}
		else
			notifyMSG("You can't enable more than one store (" + LOG_TAG + ")");
	}

	@Override
	public void init(Activity linkedActivity, int propertiesFileId)
	{
		// The base init runs _Init before the ID check, so a missing ID disables the module only
		// after subclass setup has already run.
		super.init(linkedActivity, propertiesFileId);

		// Check for ID
		if (mStoreID == StoreID.__NONE__)
		{
			notifyMSG("Store ID must be set");
			disable();
		}
	}

	public abstract void gotoContact();

	public abstract void gotoMoreGames();

	public abstract void gotoRateThisApp();

	protected void openURL(String URL)
	{
		// Does nothing, silently, when the module is not usable, so URLs are opened only through a
		// linked Activity.
		if (usable())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
			mLinkedActivity.startActivity(intent);
		}
	}

	@Override
	public boolean onCreate()
	{
		// Like the other lifecycle hooks below, the result is simply usable(), and a false result
		// also logs the hook name.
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
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "onStart() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean onStop()
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "onStop() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean onResume()
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "onResume() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean onPause()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "onPause() isn't available.");
		else
			ok = true;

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

	@Override
	public boolean postAchievement(String achievementAlias, boolean isIncrement)
	{
		boolean ok = false;

		// Usable?
		if (usable() && !mAchievementsID.isEmpty())
		{
			// Connected?
			if (!isConnected())
				notifyMSG(R.string.ggs_error_show_achiev);
			else
			{
				// Find ID based on given alias
				String achievementId = mAchievementsID.get(achievementAlias);
				// Example: alias "win" mapped to "" is treated as missing, the same as an alias
				// never added, and the method returns false.
				if (achievementId != null && achievementId.length() != 0)
					ok = true;
				else
					Log.d(LOG_TAG, "Missing achievement ID for " + achievementAlias);
			}
		}
		else
			Log.d(LOG_TAG, "postAchievement() isn't available.");

		return ok;
	}

	@Override
	public boolean loadAchievements()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "loadAchievements() isn't available.");
		else if (!isConnected())
			notifyMSG(R.string.ggs_error);
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean showAchievements()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "showAchievements() isn't available.");
		else if (!isConnected())
			notifyMSG(R.string.ggs_error);
		else
			ok = true;

		return ok;

	}

	@Override
	public boolean postScore(String leaderboardAlias, int score)
	{
		boolean ok = false;

		// Usable?
		if (usable() && !mLeaderboardsID.isEmpty())
		{
			// Connected?
			if (!isConnected())
				notifyMSG(R.string.ggs_error_show_achiev);
			else
			{
				// Find ID based on given alias
				String leaderboardsId = mLeaderboardsID.get(leaderboardAlias);
				if (leaderboardsId == null || leaderboardsId.length() == 0)
					Log.d(LOG_TAG, "Missing leaderboard ID for " + leaderboardAlias);
				else
					ok = true;
			}
		}
		else
			Log.d(LOG_TAG, "postScore() isn't available.");

		return ok;
	}

	@Override
	public boolean showLeaderboards()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "showLeaderboards() isn't available.");
		else if (!isConnected())
			notifyMSG(R.string.ggs_error);
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean showDashboard()
	{
		boolean ok = false;

		// Controls
		if (!usable())
			Log.d(LOG_TAG, "showDashboard() isn't available.");
		else if (!isConnected())
			notifyMSG(R.string.ggs_error);
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean connect()
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "connect() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean isConnected()
	{
		// In this base class, connected means usable, so the isConnected checks in the methods
		// above fail only when usable() fails, unless a subclass overrides this method.
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "isConnected() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	@Override
	public boolean disconnect()
	{
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "disconnect() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}

	/** (Over)ride this to validate store module */
	public abstract void validate();

	@Override
	public boolean isSignedOut()
	{
		// Returns usable() as is; subclasses supply the real signed-out state.
		boolean ok;

		// Controls
		if (!usable())
		{
			Log.d(LOG_TAG, "isSignedOut() isn't available.");
			ok = false;
		}
		else
			ok = true;

		return ok;
	}
}
