/*
 * Handles a choice in the first rating dialog. Items 0 and 1 open a second dialog offering rate
 * now, later or never, each handled by its own listener. Items 2 and 3 store askedForRating as
 * false. That value is read by RateThisAppPrompt, so the prompt stops appearing.
 */
package com.evsavex.game.base.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.evsavex.neogeo.R;

class RateChoiceListener implements DialogInterface.OnClickListener {
	final RateThisAppPrompt outer;
	/**
	 * The same preferences object is handed on to each listener of the second dialog, so they all
	 * write to the same store.
	 */
	RateChoiceListener(RateThisAppPrompt prompt, SharedPreferences prefs){ outer = prompt; ratingPrefs = prefs; }
	private final SharedPreferences ratingPrefs;
	
	public void onClick(DialogInterface dialog, int which) {
        // which is the index into the four-item array built by RateThisAppPrompt, so reordering
        // those items changes what each one does here.
        switch (which) {
            case 0:
            case 1:
                // offer to rate now, later or never
                AlertDialog.Builder alertdialog2 = new AlertDialog.Builder(DEMainActivity.instance);
                alertdialog2.setTitle(R.string.android_rate_popup2_title)				
                		.setPositiveButton(alertdialog2.getContext().getText(R.string.ios_rate_popup_rate), 
                      		new RateNowListener(this, ratingPrefs))
                   		.setNeutralButton(alertdialog2.getContext().getText(R.string.ios_rate_popup_later), 
                      		new RateLaterListener(this, ratingPrefs))
                   		.setNegativeButton(alertdialog2.getContext().getText(R.string.ios_rate_popup_cancel), 
                      		new RateNoThanksListener(this, ratingPrefs));
                alertdialog2.show();
                break;
            case 2:
            case 3:
            		// don't ask again
            		ratingPrefs.edit().putBoolean("askedForRating", false).commit();
            	break;
        }
  }
};
