/*
 * Store backend with no external store behind it. It needs no setup and always reports itself
 * usable. Its more-games, rate, achievements and leaderboards actions only show a notice through
 * notifyMSG.
 */
package com.evsavex._3rdParty.impls.store;

import com.evsavex._3rdParty._3rdPartyStore;

public class _3rdPartyStore_Standalone extends _3rdPartyStore
{
	public _3rdPartyStore_Standalone() {
		LOG_TAG = "Standalone";
		mStoreID = StoreID.STANDALONE;
	}

	@Override protected void _Enable() {
	}

	@Override protected void _Init(int propertiesFileId) {
	}

	@Override protected boolean _Usable() {
		// There are no settings to check, so this always reports usable.
		return(true);
	}

	@Override public void gotoMoreGames() {
		notifyMSG("<More Games> isn't available\nin Standalone version");
	}

	@Override public void gotoRateThisApp() {
		notifyMSG("<Rate this app> isn't available\nin Standalone version");
	}

	@Override public void gotoContact() {
	}

	@Override public void validate() {
	}

	@Override public boolean showAchievements() {
		notifyMSG("<Achievements> aren't available\nin Standalone version");
		// Returning false tells the caller that nothing was shown.
		return(false);
	}

	@Override public boolean showLeaderboards() {
		notifyMSG("<Leaderboards> aren't available\nin Standalone version");
		return(false);
	}
}
