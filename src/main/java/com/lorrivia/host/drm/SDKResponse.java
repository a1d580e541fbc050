/*
 * Holds one SDK response: a response id, a package name, the library version name and code, and a
 * string-to-string map of extra values. toString serializes these into a JSON object with a nested
 * responseMap object, and falls back to the default Object text if JSON building fails. The nested
 * enum lists the statuses passed to LorriviaDrmObserver.onServiceFailure.
 */
package com.lorrivia.host.drm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class SDKResponse {

	
	/**
	 * Intent action string whose prefix matches PackageHelper's store package name.
	 */
	public static final String LORRIVIA_SDK_RESPONSE_ACTION_FILTER = "com.lorrivia.xgen.drm.TRIGGER_RESPONSE";
	
	/**
	 * Each response id is a distinct single bit (1, 16, 256, 4096), so ids can be combined or
	 * tested with bitwise masks.
	 */
	public static final int SDK_RESPONSE_SERVICE_AVAILABLE = 1;	
	public static final int SDK_RESPONSE_VERIFY_APP = (1<<4);
	public static final int SDK_RESPONSE_PARSE_ERROR = (1<<8);
	public static final int SDK_RESPONSE_UNKNOWN_REQUEST_ID = (1<<12);
	
	private int responseId;
	private String packageName;
	private String libraryVersionName;
	private int libraryVersionCode;
	private Map<String,String> responseMap;
	
	public SDKResponse(int responseId, String packageName, 
			String libraryVersionName, int libraryVersionCode){
		this.responseId = responseId;
		this.packageName = packageName;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		// Starts with an empty map so toJSONString can iterate it without a null check.
		this.responseMap = new HashMap<String, String>();
	}
	
	public SDKResponse(int responseId, String packageName, 
			String libraryVersionName, int libraryVersionCode, 
			Map<String,String> responseMap){
		this.responseId = responseId;
		this.packageName = packageName;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		// The map is stored as given, so later changes by the caller show up here; it must not be
		// null, because toJSONString calls keySet on it and toString catches only JSONException.
		this.responseMap = responseMap;
	}
	
	public int getResponseId() {
		return responseId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getLibraryVersionName() {
		return libraryVersionName;
	}

	public int getLibraryVersionCode() {
		return libraryVersionCode;
	}

	public Map<String, String> getResponseMap() {
		return responseMap;
	}

	private String toJSONString() throws JSONException{
		JSONObject responseObject = new JSONObject();
		responseObject.put("responseId", responseId);
		responseObject.put("packageName", packageName);
		responseObject.put("libraryVersionName", libraryVersionName);
		responseObject.put("libraryVersionCode", libraryVersionCode);
		// Entries go into a nested object, giving output like
		// {"responseId":16,...,"responseMap":{"k":"v"}}; a null value or null packageName drops
		// that key, because JSONObject.put with null removes it.
		Set<String> entrySet = responseMap.keySet();
		Iterator<String> iterator = entrySet.iterator();
		JSONObject entryObject = new JSONObject();
		while(iterator.hasNext()){
			String key = iterator.next();
			String value = responseMap.get(key);
			entryObject.put(key, value);
		}
		responseObject.put("responseMap", entryObject);
		return responseObject.toString();
	}
	
	@Override
	public String toString(){
		try{
			return toJSONString();
		}catch(JSONException e){
			Logger.printStackTrace(e);
		}
		// Falls back to the class name and hash code when JSON building fails.
		return super.toString();
	}
	
	
	public static enum LorriviaDRMResponseStatus{
		SERVICE_PARSER_ERROR,
		SERVICE_CONNECTION_ERROR,
		SERVICE_EXCEPTION_ERROR,
		SECURITY_THREAT,
		SERVICE_UNKNOWN_REQUEST_ERROR,
		SERVICE_SUBSCRIPTION_EXPIRED,
		SERVICE_SESSION_NOT_VALID,
		APP_NOT_VALID,
		APP_IS_VALID
	}
	
	
}
