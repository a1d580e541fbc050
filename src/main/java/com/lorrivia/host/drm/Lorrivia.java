/*
 * Runs the client side of a broadcast-based DRM check for one app instance, identified by a
 * signature id. startInitlization confirms the store package is installed, registers a receiver
 * for response broadcasts, broadcasts a service-available request and starts a 10-second timer. A
 * response with id 1 cancels the timer and sends a verify request. A response with id 16 is
 * checked against this app's package name and device id before the observer hears success or
 * failure. destroy unregisters the receiver, and instances compare and sort by signature id.
 */
package com.lorrivia.host.drm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import java.util.Comparator;

import org.json.JSONException;

/**Main Lorrivia Abstract Class */
abstract class Lorrivia
{
	public static final String	DRM_REQUEST_ACTION_FILTER	= "com.lorrivia.xgen.drm.TRIGGER_REQUEST";
	/**
	 * Only broadcasts with this action reach processSDKResponse, through both the filter in
	 * registerReceiver and the check in onReceive.
	 */
	public static final String	LORRIVIA_SDK_RESPONSE_ACTION_FILTER	= "com.lorrivia.xgen.drm.TRIGGER_RESPONSE";
	public static final String	LORRIVIA_SDK_DRM_PERMISSION = "com.lorrivia.xgen.drm.permission.TRIGGER_RESPONSE";
	public static final String	DRM_EXIT_ACTION_FILTER		= "com.lorrivia.xgen.drm.TRIGGER_EXIT";
	public static final String	TAG = Lorrivia.class.getSimpleName();
	/**
	 * 10 seconds in milliseconds, the delay before the timer runnable reports the service as
	 * unavailable.
	 */
	public static final int 	RESPONSE_WAIT_MAX_TIME 		= 10 * 1000;
	
	/**
	 * Orders by signature id with String.compareTo, so a null id on the left side throws
	 * NullPointerException.
	 */
	public static Comparator<Lorrivia> LorriviaSignatureIdComparator  =  new Comparator<Lorrivia>() 
	{
		@Override
		public int compare(Lorrivia lhs, Lorrivia rhs) 
		{
			return lhs.getSigId().compareTo(rhs.getSigId());
		}
	};
	
	
	private Context	 context 		= null;
	private String     sigId 		= null;//signatureId	
	private DrmBroadcastReceiver 	drmBroadcastReceiver 	= null;
	/**
	 * Set by startInitlization before the receiver or timer exist, so the callbacks below find it
	 * assigned.
	 */
	private LorriviaDrmObserver	 	observer 				= null;
	/**
	 * Records a successful registration so that unregisterReceiver does not call
	 * Context.unregisterReceiver for a receiver that was never registered, since that call throws
	 * IllegalArgumentException.
	 */
	private boolean 				isReceiverRegistered 	= false;
	
	private TimeHandler timeHandler = null;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the creating thread, so
	 * startResponeTimeHandler must run on a thread that has a Looper, and posted runnables run on
	 * that thread.
	 */
	private static class TimeHandler extends Handler
	{
		public TimeHandler()
		{
			super();
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			Logger.debug(TAG + ": TimeHandler: handleMessage: ");
			super.handleMessage(msg);
		}
	}	
	
	public enum LorriviaDRMInitStatus
	{
		/**Indicates that the initialization failed with an error.*/
		REGISTRATION_FAILURE,
		/**Indicates that the store app is not installed on the device*/
		APP_STORE_NOT_INSTALLED_FAILURE,
		/**Indicates that the DRM service did not respond within RESPONSE_WAIT_MAX_TIME*/
		DRM_SERVICE_NOT_AVAILABLE_FAILURE
	}
	
	/**Response Wait Timer.
	 *<br> Use to handler the case when SDK could not receive any response from service within the given time
	 *<br> Time is set in constanct RESPONSE_WAIT_MAX_TIME = 10 seconds*/
	private final Runnable runnable = new Runnable() 
	{
		@Override
		public void run() 
		{
			// Reached only if no response with id 1 removed this runnable within
			// RESPONSE_WAIT_MAX_TIME; the dialog offers a help button with a contact link and an
			// exit button with no link.
			Logger.debug(TAG + ": Wait for response Timer expired::");
			String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
			String alertDescription = AssetsHelper.get(context,"LORRIVIA_REGISTRATION_ERROR");
			ActionDialog.ActionButton positiveButton = new ActionDialog.ActionButton(AssetsHelper.get(context,"LORRIVIA_LABEL_HELP"), "mma://contact");
			ActionDialog.ActionButton  negativeButton = new ActionDialog.ActionButton(AssetsHelper.get(context,"LORRIVIA_LABEL_EXIT"), null);
			ActionDialog dialog = new ActionDialog(title, alertDescription, positiveButton, negativeButton);
			 
			observer.onInitFailuer(LorriviaDRMInitStatus.DRM_SERVICE_NOT_AVAILABLE_FAILURE,
					dialog);	
		}
	};
	public Lorrivia(String sigId, Context context)
	{
		// The context is checked for null only to build the log text; it is stored unchanged.
		String contextClass = null;
		if(context != null)
			contextClass = context.getClass().getName();
		
		Logger.verbose(TAG + ": Constructor: sigId: " + sigId + ", context: " + contextClass);
		
		this.sigId = 	sigId;
		this.context  = context;
	}
	
	/**
	 * @return returns signatureId of the instance from which it was invoked
	 */
	public String getSigId()
	{
		return sigId;
	}
	
	/**	Use this method to start registration process of an instance 
	 * with a callback observer that will be notified whenever an update is available
	 * @param observer
	 */
	public void startInitlization(LorriviaDrmObserver observer)
	{
		Logger.verbose(TAG + ": startInitlization");
		
		// The observer is stored first so that the failure branches below and later responses can
		// report to it.
		this.observer = observer;
		try
		{
			// The receiver is created even when the store is missing, so destroy still finds a
			// non-null receiver and only skips the unregister call through the flag.
			drmBroadcastReceiver = new DrmBroadcastReceiver();
			if(PackageHelper.isStorePackageInstalled(context))
			{
				Logger.debug(TAG + ": startInitlization: STORE INSTALLED.");
				
				// Registering before the request is broadcast means a quick response is not
				// missed.
				registerReceiver();
				
				/*SEND Message 1: Wait For Service Available*/
				sendServiceAvailable();
				
				/*Start Response Timer*/
				startResponeTimeHandler();
			}
			else//STORE NOT FOUND
			{
				Logger.error(TAG + ": startInitlization: STORE NOT FOUND.");
				
				ActionDialog dialog = ActionDialogFactory.createStorefrontNotFoundActionDialog(context);
				observer.onInitFailuer(LorriviaDRMInitStatus.APP_STORE_NOT_INSTALLED_FAILURE, dialog);
			}
		}
		catch (Exception ex)
		{
			Logger.printStackTrace(ex);
			
			// Any exception from the store check, registration, broadcasting or timer setup is
			// reported as REGISTRATION_FAILURE.
			ActionDialog dialog = ActionDialogFactory.createRegistrationErrorActionDialog(context);
			this.observer.onInitFailuer(LorriviaDRMInitStatus.REGISTRATION_FAILURE, dialog);
		}
	}

	public void destroy() throws NullPointerException
	{
		Logger.debug(TAG + ": destroy()");
		
		// Repeated calls do not unregister twice, because unregisterReceiver clears
		// isReceiverRegistered.
		unregisterReceiver();
	}
	
	private void registerReceiver()
	{		
		Logger.debug(TAG + ": registerReceiver()");
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(LORRIVIA_SDK_RESPONSE_ACTION_FILTER);
		context.registerReceiver(drmBroadcastReceiver, filter);
		isReceiverRegistered = true;
	}
	
	private void unregisterReceiver()
	{
		Logger.debug(TAG + ": unregisterReceiver(): isReceiverRegistered: " + isReceiverRegistered);
		
		// Unregistering needs both references; the flag is cleared even if the receiver was never
		// registered, and the null cases are only logged.
		if(drmBroadcastReceiver!=null && context!=null)
		{
			if(isReceiverRegistered)
			{
				context.unregisterReceiver(drmBroadcastReceiver);
			}
			isReceiverRegistered = false;
		}
		
		if(drmBroadcastReceiver == null)
			Logger.error(TAG + ": unregisterReceiver: drmBroadcastReceiver IS NULL");
		
		if(context == null)
			Logger.error(TAG + ": unregisterReceiver: context IS NULL");
	}
	
	private void sendServiceAvailable()
	{
		Logger.debug(TAG + ": sendServiceAvailable()");
		
		// request id 16: service available
		final DRMRequest drmRequest	= DRMRequest.createNewRequest(16, context);
		BroadcastHelper.sendDrmBroadcast(context, drmRequest);
	}
	
	private void startResponeTimeHandler()
	{
		Logger.debug(TAG + ": startResponeTimeHandler()");
		
		timeHandler = new TimeHandler();
		// Posts the runnable once; only the removeCallbacks for response id 1 in
		// processSDKResponse stops it.
		timeHandler.postDelayed(runnable, RESPONSE_WAIT_MAX_TIME);
	}
	
	/**	Use this method to verify an application for DRM.
	 * <p>
	 *  It sends a verify request to DRM.
	 */
	public void verifyApp()
	{
		Logger.debug(TAG + ": verifyApp()");
		
		sendVerifyApp();
	}
	
	/**Use this method to inform DRM that an activity or application is exiting.
	 */
	public void sendExit()
	{
		Logger.debug(TAG + ": sendExit()");
		
		// request id 512: exit
		DRMRequest drmRequest	= DRMRequest.createNewRequest(512, context);
		BroadcastHelper.sendDrmBroadcast(context, drmRequest);
	}
	
	private void sendVerifyApp()
	{
		Logger.debug(TAG + ": sendVerifyApp()");
		
		// request id 1: verify app
		final DRMRequest drmRequest	= DRMRequest.createNewRequest(1, context);
		BroadcastHelper.sendDrmBroadcast(context, drmRequest);
	}
	
	private class DrmBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context ctx, Intent intent)
		{
			String action = intent.getAction();
			
			Logger.debug(TAG + ": DrmBroadcastReceiver: onReceive: action: " + action);
			
			// Other actions are ignored, although the filter already limits delivery to this
			// action.
			if (action.equals(LORRIVIA_SDK_RESPONSE_ACTION_FILTER))
			{
				// The payload is a JSON string under the Response extra; a parse failure is
				// reported as SERVICE_PARSER_ERROR with no dialog.
				String jsonSDKResponse = intent.getStringExtra("Response");
				
				try
				{
					SDKResponse sdkResponse = DrmJsonHelper.getSDKResponse(jsonSDKResponse);
					processSDKResponse(sdkResponse);
				} 
				catch (JSONException ex) 
				{
					Logger.printStackTrace(ex);
					observer.onServiceFailure(SDKResponse.LorriviaDRMResponseStatus.SERVICE_PARSER_ERROR, 
							AssetsHelper.get(ctx, "LORRIVIA_DRM_RESPONSE_PARSE_ERROR"), null);
				}
			}
		}
	}
	
	private void processSDKResponse(SDKResponse sdkResponse)
	{
		Logger.debug(TAG + ": processSDKResponse: " +sdkResponse.toString());
		
		// Response ids not listed here produce no callback.
		switch (sdkResponse.getResponseId()) 
		{
			// Response id 1, logged as service available, cancels the pending timer and then sends
			// the verify request (request id 1).
			case 1:
			{
				Logger.debug(TAG + ": processSDKResponse: SDKResponse.SDK_RESPONSE_SERVICE_AVAILABLE");
				if(timeHandler!=null)
				{
					if(runnable!=null)
					{
						Logger.debug(TAG + ": processSDKResponse: Removing Timer Hanlder");
						timeHandler.removeCallbacks(runnable);
					}
					else
					{
						Logger.error(TAG + ": processSDKResponse: Removing Timer Hanlder: Failed: Runnable NULL REFERECE");
					}
				}
				verifyApp();
			}
			break;
			
			// Response id 16 carries the verify result; it is handled only if PackageName equals
			// this app's package name, and otherwise no callback fires.
			case 16:
			{
				Logger.debug(TAG + ": processSDKResponse: SDKResponse.SDK_RESPONSE_VERIFY_APP");
				
				String packageName = sdkResponse.getResponseMap().get("PackageName");
				String androidId = sdkResponse.getResponseMap().get("AndroidID");
				String apiMessage = sdkResponse.getResponseMap().get("ApiMessage");
				// The dialog is built before any check so that each failure branch below can pass
				// the service's dialog on.
				ActionDialog dialog = ActionDialog.buildResponseDialog(sdkResponse.getResponseMap().get("ActionDialog"));
				
				if(packageName.equals(context.getPackageName()))
				{
					// A status name that is not a LorriviaDRMResponseStatus constant makes valueOf
					// throw IllegalArgumentException, which this class does not catch.
					SDKResponse.LorriviaDRMResponseStatus status = SDKResponse.LorriviaDRMResponseStatus.valueOf(
							sdkResponse.getResponseMap().get("LorriviaDRMResponseStatus"));
					Logger.debug(TAG + ": processSDKResponse: LorriviaDRMResponseStatus: " + status);
					
					// An AndroidID that differs from this device's id is reported as
					// SECURITY_THREAT, whatever status the service sent.
					if(androidId.equals(HardwareHelper.getDeviceId(context)))
					{
						if(status == SDKResponse.LorriviaDRMResponseStatus.APP_IS_VALID)
						{
							observer.onVerifyAppSuccess();
						}
						else if (status == SDKResponse.LorriviaDRMResponseStatus.SERVICE_CONNECTION_ERROR)
						{
							// SERVICE_CONNECTION_ERROR still counts as success while
							// GracePeriodHelper accepts the server time in this response;
							// otherwise it is reported like any other failure status.
							if(GracePeriodHelper.isGracePeriodValid(context, sdkResponse))
							{
								observer.onVerifyAppSuccess();
							}
							else
							{
								observer.onServiceFailure(status, apiMessage, dialog);
							}
						}
						else
						{
							observer.onServiceFailure(status, apiMessage, dialog);
						}
					}
					else//invalid android device id
					{
						Logger.error(TAG + ": processSDKResponse: INVALID DEVICE ID");
						
						observer.onServiceFailure(SDKResponse.LorriviaDRMResponseStatus.SECURITY_THREAT, 
								AssetsHelper.get(context, "LORRIVIA_DRM_RESPONSE_SECURITY_THREAT"), dialog);
					}
				}
			}
			break;	
			
			// Response ids 4096 and 256 report local text from AssetsHelper instead of a service
			// message, but keep the service's dialog.
			case 4096:
			{
				Logger.debug(TAG + ": processSDKResponse: SDKResponse.SDK_RESPONSE_UNKNOWN_REQUEST_ID");
				
				ActionDialog dialog = ActionDialog.buildResponseDialog(sdkResponse.getResponseMap().get("ActionDialog"));
				observer.onServiceFailure(SDKResponse.LorriviaDRMResponseStatus.SERVICE_UNKNOWN_REQUEST_ERROR, 
						AssetsHelper.get(context, "LORRIVIA_DRM_RESPONSE_UNKNOWN_REQUEST_ID"), dialog);
			}
			break;
	
			case 256:
			{
				Logger.debug(TAG + ": processSDKResponse: SDKResponse.SDK_RESPONSE_PARSE_ERROR");
				
				ActionDialog dialog = ActionDialog.buildResponseDialog(sdkResponse.getResponseMap().get("ActionDialog"));
				observer.onServiceFailure(SDKResponse.LorriviaDRMResponseStatus.SERVICE_PARSER_ERROR, 
						AssetsHelper.get(context, "LORRIVIA_DRM_RESPONSE_PARSE_ERROR"), dialog);
			}
			break;
		}
	}

	/**
	 * These abstract callbacks are separate from the LorriviaDrmObserver methods that
	 * processSDKResponse and the timer call.
	 */
	public abstract void onVerifyAppSuccess();
	public abstract void onInitFailure(LorriviaDRMInitStatus status, ActionDialog dialog);
	public abstract void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus status, ActionDialog dialog);

	/**
	 * Two instances are equal when their signature ids match, and a null sigId here throws
	 * NullPointerException for a Lorrivia argument; any other argument, including null, falls back
	 * to Object identity and gives false.
	 */
	@Override
	public boolean equals(Object o) 
	{
		boolean check = false;
		
		if(o instanceof Lorrivia)
		{
			Lorrivia instance = (Lorrivia)o;
			check = (sigId.equals(instance.getSigId()));
		}
		else
			check =  super.equals(o); 
		
		return check;
	}

	@Override
	public String toString() 
	{
		// Returns the signature id itself, which is null if the constructor was given null.
		return sigId;
	}
}
