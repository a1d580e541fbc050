package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class SaveReplayNoListener implements DialogInterface.OnClickListener {
	
	SaveReplayNoListener(DEMainActivityClosure10 i){ outer = i; }
	final DEMainActivityClosure10 outer;
	
	public void onClick(DialogInterface dialog, int id) {}
};
