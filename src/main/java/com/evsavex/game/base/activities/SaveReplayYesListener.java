/*
 * Handles the Yes button of the save-replay dialog by calling nativeSaveReplay on the current
 * DEMainActivity instance.
 */
package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class SaveReplayYesListener implements DialogInterface.OnClickListener {
	
	SaveReplayYesListener(SaveReplayPrompt prompt){ outer = prompt; }
	final SaveReplayPrompt outer;
	
	public void onClick(DialogInterface dialog, int id) {
		DEMainActivity.instance.nativeSaveReplay();
	}
};
