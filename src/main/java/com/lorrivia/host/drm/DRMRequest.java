/*
 * Describes one DRM request and serializes it to JSON for broadcasting. createNewRequest collects
 * the app's package name, signature key, device id, app name and version into a request. toString
 * produces an object holding the fixed fields plus a nested requestMap object.
 */
package com.lorrivia.host.drm;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

class DRMRequest {
	public static final int DRM_REQUEST_VERFIY_APP = 1;
	public static final int DRM_REQUEST_SERVICE_AVAILABLE = 16;
	public static final int DRM_REQUEST_APP_EXIT = 512;

	
	private int requestId;
	private String packageName;
	private String signature;
	private String libraryVersionName;
	private int libraryVersionCode;
	/**
	 * Both constructors replace this initializer. The six-argument one keeps the caller's map by
	 * reference, so later changes to that map show up in the JSON.
	 */
	private Map<String, String> requestMap = new HashMap<String, String>();
	public DRMRequest(int requestId, String packageName, String signature,
			String libraryVersionName, int libraryVersionCode) {
		super();
		this.requestId = requestId;
		this.packageName = packageName;
		this.signature = signature;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		this.requestMap = new HashMap<String, String>();
	}
	
	public DRMRequest(int requestId, String packageName, String signature,
			String libraryVersionName, int libraryVersionCode, Map<String, String> requestMap) {
		super();
		this.requestId = requestId;
		this.packageName = packageName;
		this.signature = signature;
		this.libraryVersionName = libraryVersionName;
		this.libraryVersionCode = libraryVersionCode;
		this.requestMap = requestMap;
	}
	
	public int getRequestId() {
		return requestId;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public String getSignature() {
		return signature;
	}
	
	public String getLibraryVersionName() {
		return libraryVersionName;
	}

	public Map<String, String> getRequestMap() {
		return requestMap;
	}
	
	/**
	 * Produces, for example, {"requestId":1,"packageName":"a.b",…,"requestMap":{"AppName":"…"}}. A
	 * null requestMap makes keySet throw a NullPointerException, which the JSONException catch in
	 * toString does not handle.
	 */
	private String toJSONString() throws JSONException  {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("requestId", requestId);
		jsonObject.put("packageName", packageName);
		jsonObject.put("signature", signature);
		jsonObject.put("libraryVersionName", libraryVersionName);
		jsonObject.put("libraryVersionCode", libraryVersionCode);
		
		Set<String> ket = requestMap.keySet();
		Iterator <String> it = ket.iterator();
		JSONObject jsonRequestMap = new JSONObject();
		while (it.hasNext()) {
			String key = it.next();
			String value = requestMap.get(key);
			jsonRequestMap.put(key, value);
		}
		jsonObject.put("requestMap", jsonRequestMap);
		return jsonObject.toString();
	}
	
	@Override
	public String toString() {
		String json = null;
		try {
			json = this.toJSONString().toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			// Falls back to Object's default text if a JSON error occurs.
			json = super.toString();
		}
		return json;
	}

	/**
	 * Builds a request for this app. The package name appears both as a top-level field and under
	 * "PackageName" in the map, and the library version comes from Constants.
	 */
	public static DRMRequest createNewRequest(int requestId, Context context) {
		String packageName = context.getPackageName();
		String signature = PackageHelper.getSHAKey(context);
		String libraryVersionName = Constants.LIBRARY_VERSION_NAME;
		int libraryVersionCode = Constants.LIBRARY_VERSION_CODE;
		Map <String,String> requestMap = new HashMap<String, String>();
		requestMap.put("AndroidID", HardwareHelper.getDeviceId(context));
		requestMap.put("AppName", PackageHelper.getAppName(context));
		requestMap.put("PackageName", packageName);
		requestMap.put("VersionName", PackageHelper.getVersionName(context));
		requestMap.put("VersionCode", PackageHelper.getStringVersionCode(context));
		DRMRequest drmRequest = new DRMRequest(requestId, packageName, signature, libraryVersionName, libraryVersionCode, requestMap);
		return drmRequest;
	}
}
