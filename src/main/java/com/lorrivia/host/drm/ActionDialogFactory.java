/*
 * Builds the three fixed dialogs that the DRM wrappers use, taking every visible string from the
 * localized asset strings through AssetsHelper.get, which returns null for a key it cannot find.
 */
package com.lorrivia.host.drm;

import android.content.Context;

import com.lorrivia.host.drm.ActionDialog.ActionButton;

class ActionDialogFactory {
	/**
	 * The positive button carries the store address read from the strings file as its action; the
	 * negative button has no action.
	 */
	public static ActionDialog createStorefrontNotFoundActionDialog(Context context) {
		String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
		String message = AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE");
		String webResource = AssetsHelper.get(context, "LORRIVIA_STORE_URL");
		
		ActionButton posActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT"), webResource);
		ActionButton negActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT"), null);
		ActionDialog actionDialog = new ActionDialog(title, message, posActionButton, negActionButton);
		return actionDialog;
	}
	
	public static ActionDialog createRegistrationErrorActionDialog(Context context) {
		String title = AssetsHelper.get(context, "LORRIVIA_TITLE");
		String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
		// A fixed scheme string serves as the help button's action, rather than a value from the
		// strings file.
		String webResource = "mma://contact";
		
		ActionButton posActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_HELP"), webResource);
		ActionButton negActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT"), null);
		ActionDialog actionDialog = new ActionDialog(title, message, posActionButton, negActionButton);
		return actionDialog;
	}
	
	/**
	 * Reuses the registration error message and offers only an exit button with a null action, so
	 * callers that read the positive action get null.
	 */
	public static ActionDialog createStorefrontNotSecureActionDialog(Context context) {
		String title =  AssetsHelper.get(context, "LORRIVIA_TITLE");
		String message = AssetsHelper.get(context, "LORRIVIA_REGISTRATION_ERROR");
		
		ActionButton posActionButton = new ActionButton(AssetsHelper.get(context, "LORRIVIA_LABEL_EXIT"), null);
		ActionDialog actionDialog = new ActionDialog(title, message, posActionButton);
		return actionDialog;
	}	
}
