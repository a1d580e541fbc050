package com.lorrivia.host.drm;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class DrmJsonHelper
{
	/**
	 * Create a new SDKResponse object from a valid JSON String object
	 * @param jsonStringObject a valid json string object
	 * @return a new SDKResponse object
	 * @throws JSONException if the json string is malfomed and the parser fails to parse it
	 */
	public static SDKResponse getSDKResponse(String jsonStringObject) throws JSONException
	{
		SDKResponse lorriviaSDKResponse = null;
		int responseId = -1;
		String packageName = null;
		String libraryVersionName = null; 
		int libraryVersionCode = 0;
		Map<String, String> responseMap = new HashMap<String, String>();
		
		JSONObject root = new JSONObject(jsonStringObject);
		
		if(root.has("responseId"))
			responseId = root.getInt("responseId");
		
		if(root.has("packageName"))
			packageName = root.getString("packageName");
		
		if(root.has("libraryVersionName"))
		{
			libraryVersionName = root.getString("libraryVersionName");
		}
		
		if(root.has("libraryVersionCode"))
			libraryVersionCode = root.getInt("libraryVersionCode");
		 
		if(root.has("responseMap"))
		{
			JSONObject jsonResponseMap = root.getJSONObject("responseMap");
			
			Iterator<?> it = jsonResponseMap.keys();
			while(it.hasNext())
			{
				String key = (String)it.next();
				String value = jsonResponseMap.getString(key);
				
				responseMap.put(key, value);
			}
		}
		
		lorriviaSDKResponse = new SDKResponse(responseId, packageName, libraryVersionName, libraryVersionCode, responseMap);
		
		return lorriviaSDKResponse;
	}
}
