package com.evsavex.installer.activities;

import android.app.Activity;
import android.os.Environment;

import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.utils.StringsLoader;

public class DEInstallerActivity extends Activity
{
	/**
	 * @param key - name of the string
	 * @return the game's localized text, from strings.xml in the game data directory
	 */
	public static String getString(String key)
	{
		String dir_assets = Environment.getExternalStorageDirectory() + "/Android/data/" + DEMainActivity.instance.getPackageName() + "/files";
		return new StringsLoader(dir_assets + "/strings.xml").getString(key);
	}
}
