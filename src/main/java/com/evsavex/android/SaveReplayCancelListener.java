package com.evsavex.android;

import android.content.DialogInterface;

class SaveReplayCancelListener implements DialogInterface.OnCancelListener 
{
	final SaveReplayPrompt outer;
	SaveReplayCancelListener(SaveReplayPrompt prompt)
	{
		super();
		outer = prompt;
	}
	
	/**
	 * Does nothing beyond the dialog's own cancel.
	 */
	public void onCancel(DialogInterface dialog) 
	{			
		 
	}		
}
