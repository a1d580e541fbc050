/*
 * Library version name and code for requests, plus a zero grace period.
 */
package com.lorrivia.host.drm;

class Constants {
	public static final int LIBRARY_VERSION_CODE = 7;
	public static final String LIBRARY_VERSION_NAME = "0.0.0.7";
	public static final long ALLOWED_GRACE_PERIOD = 0L;
}
