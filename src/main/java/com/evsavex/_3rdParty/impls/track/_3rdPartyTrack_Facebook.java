/*
 * Tracking adapter whose only setting is the Facebook app ID, read into mTrackID from a properties
 * file. It counts as usable only once a real ID has been set.
 */
package com.evsavex._3rdParty.impls.track;

import android.util.Log;

import com.evsavex._3rdParty._3rdPartyTrack;
import com.evsavex.utils.GameProperties;

public class _3rdPartyTrack_Facebook extends _3rdPartyTrack
{
	/*-------------------
	 *       CTOR
	 * ------------------*/
	public _3rdPartyTrack_Facebook() {
		LOG_TAG = "Facebook";
	}

	/*-------------------
	 *   Event Handlers
	 * ------------------*/
	@Override protected void _Enable() {
		Log.i(LOG_TAG, "Enabled.");
	}

	@Override protected void _Init(int propertiesFileId) {
		if(propertiesFileId <= 0)
		{
			Log.d(LOG_TAG, "Nothing loaded from file.");

			return;
		}

		GameProperties properties = GameProperties.getInstance(mLinkedActivity, propertiesFileId);
		if(properties != null)
		{
			mTrackID = properties.getString("Facebook.appID");
		}
	}

	@Override protected boolean _Usable() {
		// Rejects null, empty and the placeholder text "appID" in any letter case. For example, a
		// value of "APPID" is treated as unset.
		return(mTrackID != null && mTrackID.length() > 0 && !mTrackID.equalsIgnoreCase("appID"));
	}
}
