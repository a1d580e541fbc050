/*
 * Reads details of the running app, and checks whether other packages are installed, through the
 * PackageManager by way of XFGD6G1.T8eTb94suBE1.z2aDyF3J3UVr. Every helper is static and keeps no
 * state, takes a Context, and swallows NameNotFoundException to return a fallback (false, an empty
 * string, null or -1). The one exception is getThisPackageInfo, which passes that exception to its
 * caller.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * This class is responsible to fetch app information
 *
 */
class PackageHelper {
	
	protected static final String LORRIVIA_APP_STORE_PKG_NAME = "com.lorrivia.xgen";
		
	protected static boolean isStorePackageInstalled(Context ctx){
		return isPackageInstalled(ctx,LORRIVIA_APP_STORE_PKG_NAME);
	}
	
	protected static boolean isPackageInstalled(Context ctx, String pkgName){
		PackageManager pm = ctx.getPackageManager();
		boolean isInstalled = false;
		try
		{
		    // Only whether NameNotFoundException is thrown matters; the returned package info is
		    // discarded.
		    XFGD6G1.T8eTb94suBE1.z2aDyF3J3UVr(pm, pkgName, PackageManager.GET_META_DATA);
		    isInstalled = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return isInstalled;
	}
	
	protected static String getSHAKey(Context ctx){
		StringBuilder sb = new StringBuilder();
		try {			
			PackageInfo info = XFGD6G1.T8eTb94suBE1.z2aDyF3J3UVr(ctx.getPackageManager(),
					ctx.getPackageName(), 
					PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			// A package with no signatures yields an empty string, the same result as every
			// failure path below, so callers cannot tell a failure from an empty key.
			if (signatures.length == 0) {
				return sb.toString();
			}
			// Only the first signature is hashed; any further signing certificates are ignored.
			Signature signature = signatures[0];
			MessageDigest md = MessageDigest.getInstance("SHA");
			md.update(signature.toByteArray());
			// "SHA" selects SHA-1, and flag 0 is Base64.DEFAULT, which ends the text with a
			// newline, so the 20-byte digest becomes 28 characters plus a trailing line break.
			final String currentSignature = Base64.encodeToString(md.digest(), 0);
			sb.append(currentSignature);
		} catch (PackageManager.NameNotFoundException e) {
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			return sb.toString();
		} catch (Exception e) {
			return sb.toString();
		}
		
		return sb.toString();
	}
	
	protected static String getAppName(Context ctx){
		try{
			PackageInfo packInfo = getThisPackageInfo(ctx); 
			if (packInfo!=null && packInfo.applicationInfo !=null){
				// A non-empty applicationInfo.name takes priority; otherwise the label is loaded
				// through the package manager.
				if(packInfo.applicationInfo.name !=null && packInfo.applicationInfo.name.length() !=0){
					return (packInfo.applicationInfo.name ==null)?"":packInfo.applicationInfo.name;
				}
				CharSequence cs = packInfo.applicationInfo.loadLabel(ctx.getPackageManager());
				return (cs ==null)?"":cs.toString();
			}	
		}catch(PackageManager.NameNotFoundException nnfe){
			Logger.printStackTrace(nnfe);
		}
		// Reached when the lookup fails or the info has no applicationInfo.
		return "";
	}

	protected static PackageInfo getThisPackageInfo(Context ctx)throws PackageManager.NameNotFoundException{
		return XFGD6G1.T8eTb94suBE1.z2aDyF3J3UVr(ctx.getPackageManager(),
					ctx.getPackageName(), 
					0);		
	}
	
	protected static String getVersionName(Context ctx){
		try {
			PackageInfo packInfo = XFGD6G1.T8eTb94suBE1.z2aDyF3J3UVr(ctx.getPackageManager(),
					ctx.getPackageName(), 
					0);
			return packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.printStackTrace(e);
		}
		// Null marks a failed lookup, so callers must check before using the name.
		return null;
	}
	
	protected static int getVersionCode(Context ctx){
		try {
			PackageInfo packInfo = XFGD6G1.T8eTb94suBE1.z2aDyF3J3UVr(ctx.getPackageManager(),
					ctx.getPackageName(), 
					0);
			return packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.printStackTrace(e);
		}
		// -1 marks a failed lookup.
		return -1;
	}
	
	protected static String getStringVersionCode(Context ctx){
		// A failed lookup yields the string "-1".
		int versionCode = getVersionCode(ctx);
		return Integer.toString(versionCode);
	}
}
