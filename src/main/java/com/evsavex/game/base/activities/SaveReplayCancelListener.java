package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class SaveReplayCancelListener implements DialogInterface.OnCancelListener {
	
	SaveReplayCancelListener(DEMainActivityClosure10 i){ outer = i; }
	final DEMainActivityClosure10 outer;
	
	public void onCancel(DialogInterface dialog) {}
};
