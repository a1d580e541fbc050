package com.evsavex.android;

import android.content.DialogInterface;

class EvsaVexActivityClosure12x3 implements DialogInterface.OnClickListener 
{
	final EvsaVexActivityClosure12 outer;
	EvsaVexActivityClosure12x3(EvsaVexActivityClosure12 dotemuactivity)
	{
		super();
		outer = dotemuactivity;
	}
	
	public void onClick(DialogInterface dialog, int id) 
	{			
		 
	}		
}
