/*
 * No-op for the first rating dialog's cancel button, leaving askedForRating unchanged so prompting
 * continues.
 */
package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class RateDismissListener implements DialogInterface.OnClickListener {
	RateDismissListener(RateThisAppPrompt prompt){ outer = prompt;}
	final RateThisAppPrompt outer;
	
	public void onClick(DialogInterface dialog, int id) {}
};
