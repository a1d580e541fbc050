package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;

import java.io.File;

/**
 * Factory class for creating a request queue.
 */
public class zzac 
{
	/**
	 * Constructs a RequestQueue instance and starts it.
	 * The RequestQueue will dispatch to HTTP network by 
	 * constructing a HttpClientStack, or HurlStack if android
	 * version is 2.3 or later
	 */
	public static zzl zza(Context context)
	{
		return zza(context, null);
	}
	
	  /**
	   * Constructs a RequestQueue instance and starts it.
	   * The RequestQueue will dispatch to HTTP network using the
	   * provided zzy.
	   *
	   * @param context Android context for caching network responses
	   * @param httpStack zzy instance.
	   * @return: instance of RequestQueue.
	   */
	  public static zzl zza(Context context, zzy httpStack) 
	  {
		    // Every queue built here uses this same cache folder.
		    File cacheDir = new File(context.getCacheDir(), "volley");
		    // Kept if the package lookup fails below.
		    String userAgent = "volley/0";
		    try 
		    {
		      String packageName = context.getPackageName();
		      PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
		      userAgent = packageName + "/" + info.versionCode;
		    } 
		    catch (PackageManager.NameNotFoundException e) {}
		    if (httpStack == null) 
		    {		    
		    	// On API 9 and later the user agent is not passed to the stack created here.
		    	if (Build.VERSION.SDK_INT >= 9) 
		    	{
		    		httpStack =  new zzz();
		    	} 
		    	else {
		        	httpStack =  new zzw(AndroidHttpClient.newInstance(userAgent));
		    	}
		    }
		    // A supplied httpStack is used as given, even on older API levels.
		    zzt networkDeliveryer = new zzt(httpStack);
		    zzl queue = new zzl(new zzv(cacheDir), networkDeliveryer);
		    // The queue is already started when returned. Each call starts a new one.
		    queue.start();
		    return queue;
	  }
}
