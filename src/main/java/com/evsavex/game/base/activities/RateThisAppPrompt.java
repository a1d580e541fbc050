/*
 * Runnable that shows the rating prompt only while askedForRating is true. It shows a four-item
 * dialog; a tap on an item goes to RateChoiceListener, which may open a follow-up dialog, and the
 * cancel button goes to RateDismissListener. It shows a dialog, so it must run on a thread with a
 * Looper, normally the UI thread.
 */
package com.evsavex.game.base.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import com.evsavex.neogeo.R;

class RateThisAppPrompt implements Runnable {
	
	public void run() {
		// Mode 0 is Context.MODE_PRIVATE.
		SharedPreferences ratingPrefs = DEMainActivity.instance.getSharedPreferences("ratingPrefs", 0);
		// Defaults to true, so the dialog appears until some listener stores false.
		boolean showRating = ratingPrefs.getBoolean("askedForRating", true);
		if( showRating )
		{
			AlertDialog.Builder alertdialog = new AlertDialog.Builder(DEMainActivity.instance);
			alertdialog.setTitle(R.string.android_rate_popup1_title)
						.setItems(
							new String[]{alertdialog.getContext().getString(R.string.android_rate_popup1_btn1), 
										 alertdialog.getContext().getString(R.string.android_rate_popup1_btn2), 
										 alertdialog.getContext().getString(R.string.android_rate_popup1_btn3), 
										 alertdialog.getContext().getString(R.string.android_rate_popup1_btn4)}, 
										 new RateChoiceListener(this, ratingPrefs))
									 .setNegativeButton(alertdialog.getContext().getText(R.string.android_rate_popup1_cancel), 
											 new RateDismissListener(this));
			alertdialog.show();
		}
	}
}
