/*
 * Loads localized key=value strings from the app's assets and looks them up by key.
 * loadLorriviaStrings fills both a returned map and the shared lines list. get reloads when the
 * map is empty or when the device language has changed since the last load, then match scans lines
 * for the key. The map only signals whether a load happened; the values returned always come from
 * lines.
 */
package com.lorrivia.host.drm;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AssetsHelper {
	public static final String TAG = AssetsHelper.class.getSimpleName();
	private static HashMap<String,String> messageMap = new HashMap<String,String>();
	private static ArrayList<String> lines = new ArrayList<String>();
	/**
	 * The language the current lines were loaded for; get compares it with the device language to
	 * decide whether to reload.
	 */
	private static String llang = Locale.getDefault().getLanguage();

	protected static HashMap<String,String> loadLorriviaStrings(Context context) throws Exception{
		HashMap<String,String> list = new HashMap<String,String>();
		lines.clear();
		InputStream instream;
		llang = Locale.getDefault().getLanguage();
		// For a French locale this opens LorriviaStrings_fr.txt; if that cannot be opened, the
		// default file is opened below.
		String fileLangName = "LorriviaStrings_".concat(llang).concat(".txt");
		AssetManager assetManager = context.getAssets();
		// Fall back to the default strings file when no localized one exists
		try {
			instream = assetManager.open(fileLangName);
		} catch (Exception e) {
			instream = assetManager.open("LorriviaStrings.txt");
		}
		InputStreamReader inputreader = new InputStreamReader(instream, Charset.forName("UTF-8"));
		BufferedReader bufferedreader = new BufferedReader(inputreader);
		try {
			String line = bufferedreader.readLine();
			Logger.debug(TAG + ": loadLorriviaStrings: Line Length = " + line.length());
			// Splits at the first '=', so "A = b=c" yields key "A" and value "b=c" after trimming.
			// A line without '=', or an empty file, throws here, and the error is rethrown as
			// IOException.
			String key = line.substring(0,line.indexOf("="));
			String value = line.substring(line.indexOf("=")+1,line.length());
			list.put(key.trim(), value.trim());
			Logger.debug(TAG + ": loadLorriviaStrings: (key,value)= (" +key +", " +value +")");
			lines.add(line);
			while (line != null){
				line = bufferedreader.readLine();
				if (line == null)
				{
					break;
				}
				Logger.debug(TAG + ": loadLorriviaStrings: Line Length = " + line.length());
				key = line.substring(0,line.indexOf("="));
				value = line.substring(line.indexOf("=")+1,line.length());
				list.put(key.trim(), value.trim());
				Logger.debug(TAG + ": loadLorriviaStrings: (key,value)= (" +key +", " +value +")");
				lines.add(line);
			}
		} catch (Exception e) {
			throw new IOException(e.toString());
		}
	    finally
	    {
	    	if (instream!=null)
	    		instream.close();
	    }
		return list;
	}

	/**
	 * Returns the trimmed value from the first stored line in which the key is followed directly
	 * by '='. Returns null when no line matches or nothing was loaded.
	 */
	private static String match(String key) {
		String pObj = "\\b(%s)=\\s*(.+?)\\s*$";
		Pattern pattern = Pattern.compile(String.format(Locale.getDefault(), pObj, key));
		for (String line : lines) {
			Matcher matcher = pattern.matcher(line);
			if (matcher.find()) {
				String fullkey = matcher.group(0);
				String ikey = matcher.group(1);
				String value = matcher.group(2);
				Logger.debug(fullkey +","+ikey+":"+value);
				return value;
			}
		}
		return null;
	}
	
	protected static String get(Context context, String key) {
		String clang = Locale.getDefault().getLanguage();
		if ((messageMap==null) || (messageMap.size()==0) || (!clang.equalsIgnoreCase(llang)))
		{
			try {
				messageMap = loadLorriviaStrings(context);
			} catch (Exception ex) {
				// A failed load is only logged; because lines was cleared at the start of the
				// load, the lookup that follows returns null.
				Logger.printStackTrace(ex);
			}
		}
		String value = match(key);
		Logger.debug(TAG + ": get: KEY= " + key + ", VALUE= " + value);
		return value;
	}
}
