/*
 * Runnable that asks whether to save a replay. It uses strings looked up by key through
 * DEInstallerActivity. Yes calls the native save and No does nothing.
 */
package com.evsavex.game.base.activities;

import android.app.AlertDialog;

import com.evsavex.installer.activities.DEInstallerActivity;

class SaveReplayPrompt implements Runnable {
	
	public void run() {
		
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(DEMainActivity.instance);

		alertdialog.setMessage(DEInstallerActivity.getString("save_replay"))
				   .setCancelable(false)
				   .setPositiveButton(DEInstallerActivity.getString("yes"), new SaveReplayYesListener(this))
				   .setOnCancelListener(new SaveReplayCancelListener(this))
				   .setNegativeButton(DEInstallerActivity.getString("no"), new SaveReplayNoListener(this));
		
		alertdialog.show();
	}
}
