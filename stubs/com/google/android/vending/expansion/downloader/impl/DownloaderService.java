// Stand-in for the Play expansion-file downloader (com.google.android.vending.expansion.downloader.impl): the
// download service. When started it asks the licence server for the app's licence; the licence server stand-in
// refuses every request, so the service records the refusal (getStatus() == STATUS_UNLICENSED), downloads nothing
// and stops.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class DownloaderService extends Service
{
	public static final int STATUS_PENDING = 0;
	public static final int STATUS_UNLICENSED = 1;

	private int status = STATUS_PENDING;

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override public int onStartCommand(Intent intent, int flags, int startId) {
		status = checkLicense();
		stopSelf(startId);
		return(START_NOT_STICKY);
	}

	// The licence server stand-in: it refuses every licence check
	private int checkLicense() {
		return(STATUS_UNLICENSED);
	}

	public int getStatus() {
		return(status);
	}

	@Override public IBinder onBind(Intent intent) {
		return(null);
	}
}
