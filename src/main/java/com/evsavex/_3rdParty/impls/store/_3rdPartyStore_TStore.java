/*
 * Store backend that opens store links through openURL. During _Init it checks whether a required
 * client package is installed and shows an alert if it is not; _Usable reports that result. Loaded
 * properties replace the default URLs, app ID and PID and set mCustomURLs. That flag makes the
 * rate action open the configured URL as it is, instead of putting the app ID into the default
 * template.
 */
package com.evsavex._3rdParty.impls.store;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.evsavex._3rdParty._3rdPartyStore;
import com.evsavex.neogeo.R;
import com.evsavex.utils.GameProperties;

import java.util.IllegalFormatException;
import java.util.List;

public class _3rdPartyStore_TStore extends _3rdPartyStore
{
	/**
	 * _Usable returns this, so it stays false until _Init has run.
	 */
	private boolean mAvailable = false;

	public String mPID = "";

	public _3rdPartyStore_TStore() {
		LOG_TAG = "TStore";
		mStoreID = StoreID.TSTORE;

		mMoreGamesURL = "onestore://common/search/EVSAVEX";
		// gotoRateThisApp fills %s with mAppID when the URLs are not custom.
		mRateThisAppURL = "onestore://common/product/%s?view_type=1";
	}

	@Override protected void _Enable() {
	}

	@Override protected void _Init(int propertiesFileId) {
		// This runs before the id test, so the availability check and its alert happen even
		// without a properties file.
		mAvailable = checkAvailability();

		if(propertiesFileId <= 0)
		{
			Log.d(LOG_TAG, "Nothing loaded from file.");

			return;
		}

		GameProperties properties = GameProperties.getInstance(mLinkedActivity, propertiesFileId);
		if(properties != null)
		{
			mMoreGamesURL = properties.getString("TStore.MoreGamesURL");
			mContactURL = properties.getString("TStore.ContactURL");
			mRateThisAppURL = properties.getString("TStore.RateThisAppURL");
			mAppID = properties.getString("TStore.AppID");
			mPID = properties.getString("TStore.PID");

			// This makes gotoRateThisApp open mRateThisAppURL verbatim rather than formatting it.
			mCustomURLs = true;
		}
	}

	public boolean checkAvailability() {
		boolean available = false;

		PackageManager pm = mLinkedActivity.getPackageManager();
		List<ApplicationInfo> appList = pm.getInstalledApplications(0);

		int nSize = appList.size();

		for(int i = 0; i < nSize; i++)
		{
			ApplicationInfo app = appList.get(i);

			// This is a substring match, so any package whose name contains the identifier counts,
			// and the loop stops at the first hit.
			if(app.packageName.indexOf("com.skt.skaf.A000Z00040") != -1)
			{
				available = true;

				break;
			}
		}

		if(!available)
		{
			Log.i(LOG_TAG, "App TSTORE is NOT installed");

			// The OK button only dismisses the dialog; the method still returns false.
			AlertDialog.Builder builder = new AlertDialog.Builder(mLinkedActivity);
			builder.setMessage(R.string.tstore_client_error).setPositiveButton(R.string.tstore_ok, new DialogInterface.OnClickListener() {
						@Override public void onClick(DialogInterface dialog, int id) {
						}
					});

			builder.show();
		}

		return(available);
	}

	@Override protected boolean _Usable() {
		return(mAvailable);
	}

	@Override public void gotoMoreGames() {
		if(usable())
		{
			// The more-games URL is opened unformatted, whether it is the default or a loaded one.
			if(mMoreGamesURL != null && mMoreGamesURL.length() > 0)
			{
				openURL(mMoreGamesURL);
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
		if(usable())
		{
			if(mAppID != null && mAppID.length() > 0)
			{
				if(mRateThisAppURL != null && mRateThisAppURL.length() > 0)
				{
					// Custom URLs are used verbatim, but the AppID check above still applies, so
					// an empty AppID blocks them too.
					if(mCustomURLs)
					{
						openURL(mRateThisAppURL);
					}
					else
					{
						// Rate this App
						try
						{
							String dest = String.format(mRateThisAppURL, mAppID);

							if(dest.length() > 0)
							{
								openURL(dest);
							}
						}
						catch(IllegalFormatException e)
						{
							Log.d(LOG_TAG, "Invalid Rate URL.");
						}
					}
				}
				else
				{
					Log.d(LOG_TAG, "Invalid AppID or Rate URL.");
				}
			}
			else
			{
				Log.d(LOG_TAG, "Invalid AppID or Rate URL.");
			}
		}
		else
		{
			Log.d(LOG_TAG, "gotoRateThisApp() isn't available.");
		}
	}

	@Override public void validate() {
	}

	@Override public void gotoContact() {
	}
}
