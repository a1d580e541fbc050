/*
 * Checks whether the host app may keep running, for app widgets, activities, plain contexts,
 * services and wallpaper services, and reacts when the check fails. Each public entry point wraps
 * its caller in an anonymous Lorrivia request and hands it to the LorriviaDrmManager singleton, so
 * nothing is returned and the outcome arrives later through the request's callbacks. Widget
 * requests answer a failure with a notification and a widget update. Activity requests pass every
 * failure to finishTheActivity. Context requests send a notification and then go through
 * killTheService. A successful check is only logged on every path.
 */
package com.lorrivia.host.drm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.service.wallpaper.WallpaperService;

class LorriviaDrmInspector {
    
    /**
     * Prefix for every log line written by this class.
     */
    static public String TAG = LorriviaDrmInspector.class.getSimpleName();

    /*
     * use : for widget update check
     */
    public static void isValidWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
        // Wraps the single id in a one-element array so both overloads share one path; for
        // example, id 7 becomes {7}.
        int[] appWidgetIdArr = new int[]{appWidgetId};
        isValidWidgetUpdate(context, appWidgetManager, appWidgetIdArr);
    }
    
    /*
     * use : for widget update check
     */
    public static void isValidWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetArr){
        Logger.debug(TAG + ": isValidWidgetUpdate");
        initLorriviaForWidget(context, appWidgetManager, widgetArr);
    }
    
    
    /*
     * use : for activity; same as isValidActivity
     */
    public static void isValidActivityWithExitOnly(Activity activity){
        // Delegates unchanged, so this behaves exactly like isValidActivity.
        isValidActivity(activity);
    }
    
    /*
     * use : for activity. Shows a dialog and exits the activity on failure
     */
    public static void isValidActivity(Activity activity){
        Logger.debug(TAG + ": isValidActivity");
        initLorriviaForActivity(activity);
    }

    /*
     * use : for context. might be an sub-activity
     */
    public static void isValidContext(Context context){
        Logger.debug(TAG + ": isValidContext");
        // Routes a plain Context through the service path, so it gets a notification instead of a
        // dialog; killTheService only acts on WallpaperService, InputMethodService or Service
        // instances, so for any other context only the notification is sent.
        isValidService(context);
    }
    
    /*
     * use : for service. It will kill the service on failure
     */
    public static void isValidService(Context context){
        Logger.debug(TAG + ": isValidService");
        initLorriviaForService(context);
    }
    
    
    /*
     * use : for wallpaper service
     */
    public static void isValidWallpaperService(WallpaperService wallpaperService){
        Logger.debug(TAG + ": isValidWallpaperService");
        // A WallpaperService is a Context, so it uses the same request as services; killTheService
        // later recognises it with instanceof.
        initLorriviaForService(wallpaperService);
    }
    
    
    /*
     * Logic for Instance of android.appwidget.AppWidgetProvider
     */
    private static void initLorriviaForWidget(final Context context, final AppWidgetManager appWidgetManager, final int[] widgetArr){
        // The request is built from the caller's class name and the application context, while the
        // anonymous subclass captures the context, manager and widget ids so the later callbacks
        // can act on them.
        Lorrivia lorriviaRequest = new Lorrivia(context.getClass().getName(), context.getApplicationContext()) {
            @Override
            public void onVerifyAppSuccess() {
                Logger.debug(TAG + ": initLorriviaForWidget: onVerifyAppSuccess");
            }
            
            @Override
            public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus lorriviaDRMResponseState, ActionDialog responseDialog) {
                Logger.debug(TAG + ": initLorriviaForWidget: onServiceFailure");
                
                // Only these five response states post a store notification and update the
                // widgets; any other state is logged and otherwise ignored.
                switch (lorriviaDRMResponseState) {
                
                    case APP_NOT_VALID:
                    case SERVICE_UNKNOWN_REQUEST_ERROR:
                    case SECURITY_THREAT:
                    case SERVICE_SESSION_NOT_VALID:
                    case SERVICE_SUBSCRIPTION_EXPIRED:
                        // The notification title comes from the LORRIVIA_TITLE asset string, and
                        // the message comes from the dialog supplied with the failure.
                        NotificationHelper.sendStoreNotification(context, "com.lorrivia.xgen", AssetsHelper.get(context, "LORRIVIA_TITLE"), responseDialog.getMessage());
                        LorriviaDrmInspector.alterAppWidget(context, appWidgetManager, widgetArr);
                        break;
    
                    default:
                        break;
                }
            }
            
            @Override
            public void onInitFailure(LorriviaDRMInitStatus failureStatus, ActionDialog responseDialog) {
                Logger.debug(TAG + ": initLorriviaForWidget: onInitDone: " + failureStatus.name());
                
                // responseDialog is dereferenced directly, so it must not be null here; action
                // stays null when the dialog has no positive button, and null is then passed on to
                // sendWebViewNotification.
                String title = responseDialog.getTitle();
                String message = responseDialog.getMessage();
                String action = null;
                if(responseDialog.getPosActionButton() != null){
                    action = responseDialog.getPosActionButton().getAction();
                }

                // The three listed init failures are handled the same way, with a web-view
                // notification and a widget update; any other status does nothing.
                switch (failureStatus) {
                    
                    case APP_STORE_NOT_INSTALLED_FAILURE: {
                        Logger.debug(TAG + ": initLorriviaForWidget: onInitDone: APP_STORE_NOT_INSTALLED_FAILURE");
                        NotificationHelper.sendWebViewNotification(context,action, title, message);
                        LorriviaDrmInspector.alterAppWidget(context, appWidgetManager, widgetArr);
                    } break;
    
                    case DRM_SERVICE_NOT_AVAILABLE_FAILURE: {
                        Logger.debug(TAG + ": initLorriviaForWidget: onInitDone: DRM_SERVICE_NOT_AVAILABLE_FAILURE");
                        NotificationHelper.sendWebViewNotification(context,action, title, message);
                        LorriviaDrmInspector.alterAppWidget(context, appWidgetManager, widgetArr);
                    } break;
    
                    case REGISTRATION_FAILURE: {
                        Logger.debug(TAG + ": initLorriviaForWidget: onInitDone: REGISTRATION_FAILURE");
                        NotificationHelper.sendWebViewNotification(context, action, title, message);
                        LorriviaDrmInspector.alterAppWidget(context, appWidgetManager, widgetArr);
                    } break;

                    default:
                        break;
                }
            }
        };
        // Registering only enqueues the request; the manager starts the check at once if it is
        // idle, or after the running check reports otherwise.
        LorriviaDrmManager.getInstance().registerLorriviaRequest(lorriviaRequest);
    }
    
    
    
    
    /*
     * Logic for Instance of android.app.Activity
     */
    private static void initLorriviaForActivity(final Activity activity){
        // Unlike the widget and context paths, neither callback here filters by state: every
        // service failure and every init failure ends in finishTheActivity.
        Lorrivia lorriviaRequest = new Lorrivia(activity.getClass().getName(), activity.getApplicationContext()) {
            @Override
            public void onVerifyAppSuccess() {
                Logger.debug(TAG + ": initLorriviaForActivity: onVerifyAppSuccess");
            }
            
            @Override
            public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus lorriviaDRMResponseState, ActionDialog responseDialog) {
                Logger.debug(TAG + ": initLorriviaForActivity: onServiceFailure");
                LorriviaDrmInspector.finishTheActivity(activity, responseDialog);
            }
            
            @Override
            public void onInitFailure(LorriviaDRMInitStatus failureStatus, ActionDialog responseDialog) {
                Logger.debug(TAG + ": initLorriviaForActivity: onInitDone: " + failureStatus.name());
                LorriviaDrmInspector.finishTheActivity(activity, responseDialog);
            }
        };
        LorriviaDrmManager.getInstance().registerLorriviaRequest(lorriviaRequest);
    }
    
    
    /*
     * Logic for Instance of android.app.Service or any other Class
     */
    private static void initLorriviaForService(final Context context){
        Lorrivia lorriviaRequest = new Lorrivia(context.getClass().getName(), context.getApplicationContext()) {
            @Override
            public void onVerifyAppSuccess() {
                Logger.debug(TAG + ": initLorriviaForContext: onVerifyAppSuccess");
            }
            
            @Override
            public void onServiceFailure(SDKResponse.LorriviaDRMResponseStatus lorriviaDRMResponseState, ActionDialog responseDialog) {
                Logger.debug(TAG + ": initMyRunnable: onServiceFailure");
                // Uses the same five states as the widget path, but ends in killTheService instead
                // of a widget update.
                switch (lorriviaDRMResponseState) {
                
                    case APP_NOT_VALID:
                    case SERVICE_UNKNOWN_REQUEST_ERROR:
                    case SECURITY_THREAT:
                    case SERVICE_SESSION_NOT_VALID:
                    case SERVICE_SUBSCRIPTION_EXPIRED:
                        NotificationHelper.sendStoreNotification(context, "com.lorrivia.xgen",
                                AssetsHelper.get(context, "LORRIVIA_TITLE"), responseDialog.getMessage());
                        LorriviaDrmInspector.killTheService(context, responseDialog);
                        break;
    
                    default:
                        break;
                }
            }
            
            @Override
            public void onInitFailure(LorriviaDRMInitStatus failureStatus, ActionDialog responseDialog) {
                Logger.debug(TAG + ": onInitDone: " + failureStatus.name());
                
                // Same rule as the widget path: a missing positive button leaves action null.
                String title = responseDialog.getTitle();
                String message = responseDialog.getMessage();
                String action = null;
                if(responseDialog.getPosActionButton() != null){
                    action = responseDialog.getPosActionButton().getAction();
                }

                // All three listed statuses send a web-view notification and then call
                // killTheService; any other status is ignored.
                switch (failureStatus) {
                    
                    case APP_STORE_NOT_INSTALLED_FAILURE: {
                        Logger.debug(TAG + ": initLorriviaForContext: onInitDone: APP_STORE_NOT_INSTALLED_FAILURE");
                        NotificationHelper.sendWebViewNotification(context, action, title, message);
                        LorriviaDrmInspector.killTheService(context, responseDialog);
                    }break;
    
                    case DRM_SERVICE_NOT_AVAILABLE_FAILURE: {
                        Logger.debug(TAG + ": initLorriviaForContext: onInitDone: DRM_SERVICE_NOT_AVAILABLE_FAILURE");
                        NotificationHelper.sendWebViewNotification(context, action, title, message);
                        LorriviaDrmInspector.killTheService(context, responseDialog);
                    } break;
    
                    case REGISTRATION_FAILURE: {
                        Logger.debug(TAG + ": initLorriviaForContext: onInitDone: REGISTRATION_FAILURE");
                        NotificationHelper.sendWebViewNotification(context, action, title, message);
                        LorriviaDrmInspector.killTheService(context, responseDialog);
                    } break;

                    default:
                        break;
                }
            }
        };
        LorriviaDrmManager.getInstance().registerLorriviaRequest(lorriviaRequest);
    }
    
    
    
    
    
    
    
    
    
    /**
     * Functions use to exit the widget
     */
    protected static void alterAppWidget(final Context context, final AppWidgetManager appWidgetManager, final int[] widgetArr){
        // Forwards the same context, manager and ids to WidgetHelper.updateWidget.
        WidgetHelper.updateWidget(context, appWidgetManager, widgetArr);
    }
    
    
    
    
    
    /**
     * Functions use to exit the activities
     */
    protected static void finishTheActivity(final Activity activity, final ActionDialog responseDialog) {
        // Default title, message and button text are read from asset strings and passed together
        // with the response dialog to UiHelper.showDialogAndExit.
        String defaultTitle = AssetsHelper.get(activity, "LORRIVIA_TITLE");
        String defaultMsg = AssetsHelper.get(activity, "LORRIVIA_READ_ERROR");
        String defaultPosText = AssetsHelper.get(activity, "LORRIVIA_DIALOG_BUTTON_POSITIVE");
        UiHelper.showDialogAndExit(activity, defaultTitle, defaultMsg, defaultPosText, responseDialog);
    }
    
    
    /*
     * Function use to act base on initiation status.
     */
    protected static void killTheService(Context context, ActionDialog actionDialog){
        
        try {
            Logger.debug(TAG + ": killTheService: " + context.getClass().getName());
            
			// This is a separate if, not part of the else-if chain below, so a WallpaperService is
			// handled here and then also matches the Service branch, which calls stopSelf again
			// and processes widgets.
			if(context instanceof WallpaperService){
				Logger.debug(TAG + ": killTheService: Instance if WallpaperService");
				WallpaperService wallpaperService = (WallpaperService) context;
			    LorriviaDrmInspector.killWallpaperService(wallpaperService);
			} 
			
			// InputMethodService is tested before Service because it is also a Service; a keyboard
			// is not stopped, and its input view is replaced with a view built from the hover-text
			// asset and the action dialog.
			if(context instanceof InputMethodService){
			    Logger.debug(TAG + ": killTheService: Instance if InputMethodService");
			    InputMethodService inputMethodService = (InputMethodService) context; 
			    String hoverText = AssetsHelper.get(context, "LORRIVIA_CUSTOM_KEYBOARD_HOVER_TEXT");
                inputMethodService.setInputView(UiHelper.getDRMViewForInputMethod(context, hoverText, actionDialog));
			} else if(context instanceof Service){
			    Logger.debug(TAG + ": killTheService: Instance if Service");
			    Service service = (Service) context;
			    service.stopSelf();
			    WidgetHelper.processWidgetFromAppContext(context);
			}
			
		} catch (Exception e) {
		    
		    // Any Exception from the steps above is caught here and only logged, so it does not
		    // reach the DRM callback that called this method.
		    Logger.error(TAG + ": killTheService: FAILED");
			Logger.printStackTrace(e);
		    
		}
        
    }
    
    
    private static void killWallpaperService(WallpaperService wallpaperService){
        // The wallpaper is cleared first, then the service is stopped and its onDestroy is called
        // directly.
        LorriviaDrmInspector.clearWallpaper(wallpaperService);
        wallpaperService.stopSelf();
        wallpaperService.onDestroy();
    }
    
    
    /**
     * The suppression silences lint's API-level check on this method, and any Exception from
     * WallpaperManager.clear is caught and only logged.
     */
    @SuppressLint("NewApi")
    private static void clearWallpaper(Context context){
        Logger.debug(TAG + ": clearWallpaper: ");
        try {
            final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            wallpaperManager.clear();
        } catch (Exception e3) {
            Logger.printStackTrace(e3);
        }
    }
    
    
    
    
}
