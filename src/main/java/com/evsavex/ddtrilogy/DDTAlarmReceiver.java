/*
 * Receives an alarm broadcast and passes its intent to the expansion-file downloader library,
 * which starts DDTDownloaderService only if a download is still needed.
 */
package com.evsavex.ddtrilogy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class DDTAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, DDTDownloaderService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}	
}
