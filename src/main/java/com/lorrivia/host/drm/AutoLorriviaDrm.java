/*
 * Wraps the three LorriviaDrm checks, for activities, widgets and services, so that callers need
 * no exception handling. Each failure type picks a dialog from ActionDialogFactory: a missing
 * store gets the install-store dialog, while security and other Lorrivia failures get the
 * not-secure one. For an activity, the dialog goes to LorriviaDrmInspector.finishTheActivity. The
 * widget and service paths instead post a notification built from the dialog's title, message and
 * positive action, then alter the widgets or stop the service.
 */
package com.lorrivia.host.drm;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;

import com.lorrivia.host.drm.LorriviaDrm.LorriviaException;
import com.lorrivia.host.drm.LorriviaDrm.LorriviaSecurityException;
import com.lorrivia.host.drm.LorriviaDrm.LorriviaStoreNotFoundException;

public class AutoLorriviaDrm {
	/**
	 * Only the three Lorrivia exception types are caught; anything else thrown by
	 * LorriviaDrm.validateActivity reaches the caller.
	 */
	public static void validateActivity(Activity activity) {
		try {
			LorriviaDrm.validateActivity(activity);
		} catch (LorriviaStoreNotFoundException ex) {
			Logger.printStackTrace(ex);
			ActionDialog actionDialog =  ActionDialogFactory.createStorefrontNotFoundActionDialog(activity);
			LorriviaDrmInspector.finishTheActivity(activity, actionDialog);
		} catch (LorriviaSecurityException ex) {
			Logger.printStackTrace(ex);
			ActionDialog actionDialog = ActionDialogFactory.createStorefrontNotSecureActionDialog(activity);
			LorriviaDrmInspector.finishTheActivity(activity, actionDialog);
		}catch (LorriviaException ex) {
			Logger.printStackTrace(ex);
			ActionDialog actionDialog = ActionDialogFactory.createStorefrontNotSecureActionDialog(activity);
			LorriviaDrmInspector.finishTheActivity(activity, actionDialog);
		}
	}
	
	public static void validateWidgetUpdate(final Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
		// Wraps the single id in a one-element array, so both overloads share one path.
		int [] appWidgetIds = new int []{appWidgetId};
		validateWidgetUpdate(context, appWidgetManager, appWidgetIds);
	}

	public static void validateWidgetUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		try {
			LorriviaDrm.validateWidgetUpdate(context, appWidgetManager, appWidgetIds);
		} catch (LorriviaStoreNotFoundException ex) {
			ActionDialog actionDialog =  ActionDialogFactory.createStorefrontNotFoundActionDialog(context);
			String title = actionDialog.getTitle();
			String message = actionDialog.getMessage();
			// The web resource stays null when there is no positive button. For the install-store
			// dialog it is the store address, which is passed to the notification.
			String webResource = null;
			if (actionDialog.getPosActionButton() != null) {
				webResource = actionDialog.getPosActionButton().getAction();
			}
			NotificationHelper.sendWebViewNotification(context, webResource, title, message);		
			LorriviaDrmInspector.alterAppWidget(context, appWidgetManager, appWidgetIds);
			Logger.printStackTrace(ex);
		} catch (LorriviaSecurityException ex) {
			ActionDialog actionDialog = ActionDialogFactory.createStorefrontNotSecureActionDialog(context);
			String title = actionDialog.getTitle();
			String message = actionDialog.getMessage();
			// The not-secure dialog's only button has a null action, so this notification gets a
			// null web resource.
			String webResource = null;
			if (actionDialog.getPosActionButton() != null) {
				webResource = actionDialog.getPosActionButton().getAction();
			}
			NotificationHelper.sendWebViewNotification(context, webResource, title, message);
			LorriviaDrmInspector.alterAppWidget(context, appWidgetManager, appWidgetIds);
			Logger.printStackTrace(ex);
		}catch (LorriviaException ex) {
			// Handled the same way as the security case, for any other Lorrivia failure.
			ActionDialog actionDialog =  ActionDialogFactory.createStorefrontNotSecureActionDialog(context);
			String title = actionDialog.getTitle();
			String message = actionDialog.getMessage();
			String webResource = null;
			if (actionDialog.getPosActionButton() != null) {
				webResource = actionDialog.getPosActionButton().getAction();
			}
			NotificationHelper.sendWebViewNotification(context, webResource, title, message);
			LorriviaDrmInspector.alterAppWidget(context, appWidgetManager, appWidgetIds);
			Logger.printStackTrace(ex);
		}
	}
	
	/**
	 * Mirrors the widget path, but ends by passing the dialog to
	 * LorriviaDrmInspector.killTheService instead of altering widgets.
	 */
	public static void validateService(Context context) {
		try {
			LorriviaDrm.validateService(context);
		} catch (LorriviaStoreNotFoundException ex) {
			ActionDialog actionDialog = ActionDialogFactory.createStorefrontNotFoundActionDialog(context);
			String title = actionDialog.getTitle();
			String message = actionDialog.getMessage();
			String webResource = null;
			if (actionDialog.getPosActionButton() != null) {
				webResource = actionDialog.getPosActionButton().getAction();
			}
			NotificationHelper.sendWebViewNotification(context, webResource, title, message);				
			LorriviaDrmInspector.killTheService(context, actionDialog);
			Logger.printStackTrace(ex);
		} catch (LorriviaSecurityException ex) {
			ActionDialog actionDialog = ActionDialogFactory.createStorefrontNotSecureActionDialog(context);				
			String title = actionDialog.getTitle();
			String message = actionDialog.getMessage();
			String webResource = null;
			if (actionDialog.getPosActionButton() != null) {
				webResource = actionDialog.getPosActionButton().getAction();
			}
			NotificationHelper.sendWebViewNotification(context, webResource, title, message);
			LorriviaDrmInspector.killTheService(context,actionDialog);
			Logger.printStackTrace(ex);
		} catch (LorriviaException ex) {
			// Any other Lorrivia failure gets the not-secure dialog, and so a null web resource,
			// just like the security case.
			ActionDialog actionDialog = ActionDialogFactory.createStorefrontNotSecureActionDialog(context);				
			String title = actionDialog.getTitle();
			String message = actionDialog.getMessage();
			String webResource = null;
			if (actionDialog.getPosActionButton() != null) {
				webResource = actionDialog.getPosActionButton().getAction();
			}
			NotificationHelper.sendWebViewNotification(context, webResource, title, message);
			LorriviaDrmInspector.killTheService(context, actionDialog);
			Logger.printStackTrace(ex);			
		}
	}
}
