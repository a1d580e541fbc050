// Stand-in for the Play expansion-file downloader (com.google.android.vending.expansion.downloader): a download is
// required while the main expansion file of the installed version (main.<versionCode>.<package>.obb in the app's
// obb directory) is absent; then the given DownloaderService is started.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;

import java.io.File;

public class DownloaderClientMarshaller
{
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;

	public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
		throws NameNotFoundException {
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		File mainFile = new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
		if(mainFile.exists())
		{
			return(NO_DOWNLOAD_REQUIRED);
		}
		context.startService(new Intent(context, serviceClass));
		return(DOWNLOAD_REQUIRED);
	}
}
