/*
 * Holds a dialog's title, message and up to three buttons, and converts it to and from JSON.
 * toString writes the title, the message and each present button. Each button is itself a JSON
 * string, stored as a string value. buildResponseDialog reverses this: it reads those string
 * values and parses each one through buildActionButton. The fields are final, so an instance
 * cannot change once built, and any part left out stays null.
 */
package com.lorrivia.host.drm;

import org.json.JSONException;
import org.json.JSONObject;

class ActionDialog {
	public static final String TAG = ActionDialog.class.getSimpleName();
	private final String title;
	private final String message;
	/**
	 * Positive, negative and neutral buttons; any of them may be null, and the shorter
	 * constructors leave the missing ones null.
	 */
	private final ActionButton posActionButton;
	private final ActionButton negActionButton;
	private final ActionButton neuActionButton;
	
	/**
	 * Chains through the four-argument constructor to the full one, so all three buttons end up
	 * null.
	 */
	public ActionDialog(String title, String message) {
		this(title, message, null, null);
	}
	
	public ActionDialog(String title, String message, ActionButton posActionButton) {
		this(title, message, posActionButton, null, null);
	}
	
	public ActionDialog(String title, String message, ActionButton posActionButton, ActionButton negActionButton) {
		this(title, message, posActionButton, negActionButton, null);
	}

	public ActionDialog(String title, String message, ActionButton posActionButton, ActionButton negActionButton, ActionButton neuActionButton) {
		super();
		this.title = title;
		this.message = message;
		this.posActionButton = posActionButton;
		this.negActionButton = negActionButton;
		this.neuActionButton = neuActionButton;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public ActionButton getPosActionButton() {
		return posActionButton;
	}

	public ActionButton getNegActionButton() {
		return negActionButton;
	}
	
	public ActionButton getNeuActionButton() {
		return neuActionButton;
	}
	
	/**
	 * Null fields are skipped rather than written, so a dialog with only the title "Notice"
	 * serializes as {"title":"Notice"}. A button appears as an escaped string, for example
	 * {"posActionButton":"{\"label\":\"OK\"}"}.
	 */
	private String toJSONString() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		if (title != null) {
			jsonObject.put("title", title);
		}
		if (message != null) {
			jsonObject.put("message", message);
		}
		
		if (posActionButton != null) {
			jsonObject.put("posActionButton",posActionButton.toString());
		}
		
		if (negActionButton != null) {
			jsonObject.put("negActionButton",negActionButton.toString());
		}
		
		if (neuActionButton != null) {
			jsonObject.put("neuActionButton", neuActionButton.toString());
		}
		
		return jsonObject.toString();
	}
	
	@Override
	public String toString() {
		String json = null;
		try {
			json = toJSONString();
		} catch (JSONException ex) {
			Logger.printStackTrace(ex);
			// A JSON error yields Object's default text instead of the dialog JSON.
			json = super.toString();
		}
		return json;
	}
	
	
	/**
	 * Returns null both for null input and for any parse failure, logging the cause, so callers
	 * must check the result. Keys absent from the JSON leave their field null.
	 */
	public static ActionDialog buildResponseDialog(String jsonString) {
		ActionDialog dialog = null;
		if (jsonString == null) {
			Logger.error(TAG + ": buildResponseDialog: String IS NULL");
		} else {
			String title = null;
			String message = null;
			ActionButton posActionButton = null;
			ActionButton negActionButton = null;
			ActionButton neuActionButton = null;
			String jsonPosActionButton = null;
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject.has("title")) {
					title = jsonObject.getString("title");
				}
				
				if (jsonObject.has("message")) {
					message = jsonObject.getString("message");
				}
				
				// Each button was stored as a JSON string inside a string value, so it is read
				// with getString and then parsed a second time.
				if (jsonObject.has("posActionButton")) {
					jsonPosActionButton = jsonObject.getString("posActionButton");
					// buildActionButton can return null, in which case this button stays null even
					// though the key was present.
					posActionButton = buildActionButton (jsonPosActionButton);
				}
				
				if (jsonObject.has("negActionButton")) {
					jsonPosActionButton = jsonObject.getString("negActionButton");
					negActionButton = buildActionButton (jsonPosActionButton);
				}
				
				if (jsonObject.has("neuActionButton")) {
					jsonPosActionButton = jsonObject.getString("neuActionButton");
					neuActionButton = buildActionButton (jsonPosActionButton);
				}
				
				dialog = new ActionDialog(title, message, posActionButton, negActionButton, neuActionButton);
			} catch (Exception ex) {
				Logger.error(TAG + ": buildResponseDialog: Exception: " + ex);
				Logger.printStackTrace(ex);
			}
		}
		return dialog;
	}


	/**
	 * A label plus an action string; the factories pass an address or scheme string as the action,
	 * or null when the button carries no action.
	 */
	public static class ActionButton {
		private final String label;
		private final String action;
		
		public ActionButton(String label, String action) {
			super();
			this.label = label;
			this.action = action;
		}

		public String getLabel() {
			return label;
		}
		
		public String getAction() {
			return action;
		}
		
		/**
		 * Same null-skipping as the dialog's serializer; with both fields null the result is {}.
		 */
		private String toJSONString() throws JSONException {
			JSONObject jsonObject = new JSONObject();
			if (label != null) {
				jsonObject.put("label", label);
			}
			
			if (action != null) {
				jsonObject.put("action", action);
			}
			
			return jsonObject.toString();
		}
		
		@Override
		public String toString() {
			String json = null;
			try {
				json = toJSONString();
			} catch (JSONException ex) {
				Logger.printStackTrace(ex);
				json = super.toString();
			}
			return json;
		}
	}
	
	/**
	 * Any parse error is swallowed and yields null, as does JSON that has neither key. So {} and
	 * "x" both return null, while {"label":"OK"} gives a button with a null action.
	 */
	public static ActionButton buildActionButton(String jsonString) {
		ActionButton button = null;
		String label = null;
		String action = null;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			if (jsonObject.has("label")) {
				label = jsonObject.getString("label");
			}
			if (jsonObject.has("action")) {
				action = jsonObject.getString("action");
			}
			if (label != null || action != null) {
				button = new ActionButton(label, action);
			}
		} catch (Exception ex) {}
		
		
		return button;
	}
}
