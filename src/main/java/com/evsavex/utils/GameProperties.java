/*
 * Loads an Android raw resource as Java properties and caches one loader per resource id in a
 * static map, so later calls reuse the parsed values. Typed getters read keys from that set and
 * return false, -1 or null when a key is absent.
 */
package com.evsavex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public final class GameProperties {
	private Properties properties;
	@SuppressLint("UseSparseArrays")
	private static HashMap<Integer, GameProperties> instances = new HashMap<Integer, GameProperties>();
	
	private GameProperties(Context context, int rawResourceID) {
		properties = new Properties();
		try {
			Resources resources = context.getResources();
			InputStream inputStream = resources.openRawResource(rawResourceID);
			properties.load(inputStream);
			inputStream.close();
		} catch (Exception e) {
			// A failed load leaves properties null, which getInstance checks so that it caches
			// null instead of this instance.
			properties = null;
			e.printStackTrace();
		}
	}
	
	/**
	 * Gets the instance of the properties file for the given context and resource id.
	 * @param context the context
	 * @param rawResourceID the raw resource id
	 * @return GameProperties
	 */
	public static GameProperties getInstance(Context context, int rawResourceID) {
	    // A cached null also counts as missing, so a resource that failed to load is read again on
	    // every call.
	    if (instances.get(rawResourceID) == null) {
			GameProperties gameProperties = new GameProperties(context, rawResourceID);
			if (gameProperties.properties != null) {
				instances.put(rawResourceID, gameProperties);
			} else {
				instances.put(rawResourceID, null);
			}
	    }
		return instances.get(rawResourceID);
	}
		
	private final String getProperty(String key) {
		return (properties != null) ? properties.getProperty(key) : null;
	}
	
	public final boolean getBoolean(String key) {
		String value = getProperty(key);
		return (value != null) ? Boolean.valueOf(value) : false;
	}
	
	public final int getInteger(String key) {
		String value = getProperty(key);
		// Integer.valueOf throws NumberFormatException for a non-numeric value, so -1 only marks a
		// missing key.
		return (value != null) ? Integer.valueOf(value) : -1;
	}
	
	public final String getString(String key) {
		return getProperty(key);
	}
}
