package com.evsavex.android;

import android.content.DialogInterface;

class SaveReplayYesListener implements DialogInterface.OnClickListener 
{
	final SaveReplayPrompt outer;
	SaveReplayYesListener(SaveReplayPrompt prompt)
	{
		super();
		outer = prompt;
	}

	public void onClick(DialogInterface dialog, int id) 
	{			
		// Runs on the dialog's button click.
		EvsaVexActivity.instance.saveReplay();
	}
	
}
