package com.lorrivia.host.drm;

/**
 * Callback contract reporting successful app verification, a service failure with status, message
 * and dialog, or an initialization failure.
 */
interface LorriviaDrmObserver{
	void onVerifyAppSuccess();
	void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus responseStatus, String errorMessage, ActionDialog actionDialog);
	void onInitFailuer(Lorrivia.LorriviaDRMInitStatus initStatus, ActionDialog actionDialog);
}
