package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class SaveReplayYesListener implements DialogInterface.OnClickListener {
	
	SaveReplayYesListener(DEMainActivityClosure10 i){ outer = i; }
	final DEMainActivityClosure10 outer;
	
	public void onClick(DialogInterface dialog, int id) {
		DEMainActivity.instance.nativeSaveReplay();
	}
};
