/*
 * Handles the Later button of the second rating dialog.
 */
package com.evsavex.game.base.activities;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RateLaterListener implements DialogInterface.OnClickListener {
	RateLaterListener(RateChoiceListener choice, SharedPreferences prefs){ outer = choice; ratingPrefs = prefs; }
	final RateChoiceListener outer;
	private final SharedPreferences ratingPrefs;
	
	public void onClick(DialogInterface dialog, int id) {
		// Storing true keeps RateThisAppPrompt showing its dialog on later runs; commit writes
		// before returning.
		ratingPrefs.edit().putBoolean("askedForRating", true).commit();
	}
};
