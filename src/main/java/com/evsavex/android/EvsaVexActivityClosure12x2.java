package com.evsavex.android;

import android.content.DialogInterface;

class EvsaVexActivityClosure12x2 implements DialogInterface.OnCancelListener 
{
	final EvsaVexActivityClosure12 outer;
	EvsaVexActivityClosure12x2(EvsaVexActivityClosure12 dotemuactivity)
	{
		super();
		outer = dotemuactivity;
	}
	
	public void onCancel(DialogInterface dialog) 
	{			
		 
	}		
}
