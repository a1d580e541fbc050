/*
 * Declares activity lifecycle, activity-result and back-press hooks, each returning a boolean, for
 * code that plugs into an activity.
 */
package com.evsavex._3rdParty.interfaces;

import android.content.Intent;

public interface _3rdPartyActivityInterface 
{
	boolean onCreate();
	boolean onPause();
	boolean onResume();
	boolean onStart();
	boolean onStop();
	boolean onDestroy();
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
	boolean onBackPressed();
}
