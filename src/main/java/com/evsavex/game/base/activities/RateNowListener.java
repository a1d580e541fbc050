/*
 * Handles the Rate button of the second rating dialog. It opens the rating page through
 * DEMainActivity, then stores askedForRating as false so the prompt is not shown again.
 */
package com.evsavex.game.base.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateNowListener implements DialogInterface.OnClickListener {
	RateNowListener(RateChoiceListener choice, SharedPreferences prefs){ outer = choice; ratingPrefs = prefs; }
	final RateChoiceListener outer;
	private final SharedPreferences ratingPrefs;
	
	public void onClick(DialogInterface dialog, int id) {
		DEMainActivity.gotoRateThisApp();
		// don't ask if they've actually rated it.
		ratingPrefs.edit().putBoolean("askedForRating", false).commit();
	}
};
