package com.evsavex.game.base.activities;

import android.content.DialogInterface;

class RateDismissListener implements DialogInterface.OnClickListener {
	RateDismissListener(DEMainActivityClosure9 i){ outer = i;}
	final DEMainActivityClosure9 outer;
	
	public void onClick(DialogInterface dialog, int id) {}
};
