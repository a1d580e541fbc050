package com.evsavex.android;

import android.content.DialogInterface;

class SaveReplayNoListener implements DialogInterface.OnClickListener 
{
	final SaveReplayPrompt outer;
	SaveReplayNoListener(SaveReplayPrompt prompt)
	{
		super();
		outer = prompt;
	}
	
	/**
	 * Only SaveReplayYesListener saves. This button only closes the dialog.
	 */
	public void onClick(DialogInterface dialog, int id) 
	{			
		 
	}		
}
