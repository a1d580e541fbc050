/*
 * No-op cancel handler for the save-replay dialog. That dialog is non-cancelable, so back presses
 * do not reach it.
 */
package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class SaveReplayCancelListener implements DialogInterface.OnCancelListener {
	
	SaveReplayCancelListener(SaveReplayPrompt prompt){ outer = prompt; }
	final SaveReplayPrompt outer;
	
	public void onCancel(DialogInterface dialog) {}
};
