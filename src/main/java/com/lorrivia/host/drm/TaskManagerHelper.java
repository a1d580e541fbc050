package com.lorrivia.host.drm;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

class TaskManagerHelper {

	public static final String TAG = TaskManagerHelper.class.getSimpleName();

	/**
	 * Kills the current process
	 */
	public static void killMyProcess(){
		Logger.debug(TAG+": killMyProcess()");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Invokes showInputMethodPicker on InputMethodManager. If the method was
	 * successfully invoked true is returned otherwise false is returned.
	 * 
	 * @param context
	 * @return true if showInputMethodPicker was performed otherwise false.
	 */
	public static boolean showInputMethodPicker(Context context){
		Logger.debug(TAG+": showInputMethodPicker");
		InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(inputMethodManager!=null){
			inputMethodManager.showInputMethodPicker();
			return true;
		}
		Logger.error(TAG+": showInputMethodPicker: Failed: InputMethodManager IS NULL");
		return false;
	}

	/**
	 * Starts the language settings activity for the input method settings
	 * 
	 * @param context
	 */
	public static void startActivityForInputMethodSettings(Context context){
		Logger.debug(TAG+": startActivityForInputMethodSettings");
		try{
			Intent settingsIntent = new Intent(Intent.ACTION_MAIN);
			settingsIntent.setClassName("com.android.settings", "com.android.settings.LanguageSettings");
			settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(settingsIntent);
		}catch(Exception ex){
			Logger.error(TAG+": startActivityForInputMethodSettings: Failed: Exception: "+ex);
			Logger.printStackTrace(ex);
		}
	}

}
