/*
 * Handles the No button of the save-replay dialog by only closing it, without calling
 * nativeSaveReplay.
 */
package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class SaveReplayNoListener implements DialogInterface.OnClickListener {
	
	SaveReplayNoListener(SaveReplayPrompt prompt){ outer = prompt; }
	final SaveReplayPrompt outer;
	
	public void onClick(DialogInterface dialog, int id) {}
};
