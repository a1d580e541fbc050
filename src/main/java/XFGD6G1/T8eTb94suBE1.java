package XFGD6G1;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

// Package lookup wrapper (names kept from the obfuscated build): same as PackageManager.getPackageInfo
public class T8eTb94suBE1 {
	public static PackageInfo z2aDyF3J3UVr(PackageManager packageManager, String packageName, int flags) throws PackageManager.NameNotFoundException {
		return packageManager.getPackageInfo(packageName, flags);
	}
}
