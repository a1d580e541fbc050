package com.evsavex.android;

import android.app.Activity;
import android.os.Build;

import javax.microedition.khronos.opengles.GL10;

/**
 * Provide static methods to get Device informations
 */
public class DeviceInfo 
{
	/**
	 * Get the device screen width
	 * 
	 * @param activity Application Activity
	 */
	public static int getScreenWidth(Activity activity)
	{
	    int resultW, resultH;
	    resultW = activity.getWindowManager().getDefaultDisplay().getWidth();
	    resultH = activity.getWindowManager().getDefaultDisplay().getHeight();
    	return (resultW > resultH)? resultW : resultH;
	}
	
	/**
	 * Get the device screen height
	 * 
	 * @param activity Application Activity
	 */
	public static int getScreenHeight(Activity activity)
	{
	    int resultW, resultH;
	    resultW = activity.getWindowManager().getDefaultDisplay().getWidth();
	    resultH = activity.getWindowManager().getDefaultDisplay().getHeight();
    	return (resultW < resultH)? resultW : resultH;
	}
	
	/**
	 * Get the device CPU class version
	 *  
	 * @return "armeabi-v7a" if either ABI is armeabi-v7a, otherwise the primary CPU ABI
	 */
	public static String getCpuClass()
	{
		String class1 = Build.CPU_ABI;
		String class2 = null;
		
		// CPU_ABI2 is only available as of API Level 8 (Froyo 2.2)
		if(android.os.Build.VERSION.SDK_INT > 7)
			class2 = Build.CPU_ABI2;
	    
		// If either ABI is armeabi-v7a
	    if(class2 != null)
	    {
	    	if(class1.equalsIgnoreCase("armeabi-v7a") 
	    			|| class2.equalsIgnoreCase("armeabi-v7a"))
	    	{
	    		return "armeabi-v7a";
	    	}
	    }
	    
	    return class1;    
	}
	
	/**
	 * Get the device GPU class
	 * 
	 * @param gl GL10 object
	 */
	public static String getGpuClass(GL10 gl)
	{
		return gl.glGetString(GL10.GL_RENDERER);
	}	
}
