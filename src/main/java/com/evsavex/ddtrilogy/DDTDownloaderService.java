/*
 * Configures the expansion downloader service by returning, on each request from its base class,
 * the static key string, the salt bytes and the alarm receiver class name.
 */
package com.evsavex.ddtrilogy;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class DDTDownloaderService extends DownloaderService 
{
	public static String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	// placeholder salt, replace with the real 20 bytes
	public static byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
	    
	@Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName() {
        // Returns the fully qualified class name, so it stays correct if DDTAlarmReceiver is
        // renamed or moved.
        return DDTAlarmReceiver.class.getName();
    }	
}
