/*
 * Builds the blocking dialogs and the input-method panel shown to a user from an activity or a
 * keyboard. The store dialogs and the action dialogs are built with AlertDialog.Builder and cannot
 * be cancelled. They go through showDialog, which records each dialog in a shared map keyed by its
 * activity, so an activity shows at most one of them at a time; each dialog's dismiss listener
 * removes that entry again. Most button handlers launch an intent and then finish the activity.
 * For an input method, getDRMViewForInputMethod instead returns a scrollable view made of a
 * message area above a ControlsView button row.
 */
package com.lorrivia.host.drm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivia.host.drm.ActionDialog.ActionButton;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/* package */class UiHelper {

	/**
	 * Prefix for every log line written by this class.
	 */
	public static final String TAG = UiHelper.class.getSimpleName();

	/* Dialogs currently shown, keyed by the activity that owns them */
	private static Map<Activity, Dialog> dialogMap = new HashMap<Activity, Dialog>();
	/**
	 * Every map access goes through this reference rather than dialogMap, and because dialogMap is
	 * also held in a static field, get() keeps returning that same map.
	 */
	private static WeakReference<Map<Activity, Dialog>> reference = new WeakReference<Map<Activity, Dialog>>(dialogMap);

	/**
	 * Converts density-independent pixels to physical pixels, rounded to the nearest int; for
	 * example 10 dp at a density of 1.5 gives 15 px.
	 */
	protected static int dpToPx(final Context context, final int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int px = Math.round(dp * displayMetrics.density);
		return px;
	}

	private static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/* package */protected static void showInstallStoreDialogAndExit(final Activity activity, String titanium_id,
			final String title, final String dialogMessage, final String posText, final String negText) {
		// Only the intent differs from showOpenStoreDialogAndExit; it is resolved from the id by
		// IntentHelper and then both share the same dialog flow.
		final Intent intent = IntentHelper.getActionViewIntent(activity, titanium_id);

		showStoreDialogAndExit(activity, intent, title, dialogMessage, posText, negText);
	}

	protected static void showOpenStoreDialogAndExit(final Activity activity, String packageName, final String title,
			final String dialogMessage, final String posText, final String negText) {
		// Same dialog as the install variant, but the positive button starts the launch intent
		// that IntentHelper returns for the named package.
		final Intent intent = IntentHelper.getLaunchIntentForPackage(activity, packageName);

		showStoreDialogAndExit(activity, intent, title, dialogMessage, posText, negText);
	}

	/**
	 * Shows an info dialog whose two buttons both clear the notification and finish the activity;
	 * only the positive one first starts the given intent.
	 */
	protected static void showStoreDialogAndExit(final Activity activity, final Intent intent, final String title,
			final String dialogMessage, final String posText, final String negText) {

		Logger.debug(TAG + ": showStoreDialogAndExit");

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setMessage(dialogMessage);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		// With cancel disabled, back or a tap outside cannot dismiss the dialog, so one of the two
		// buttons must be chosen.
		builder.setCancelable(false);

		builder.setNegativeButton(negText, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				NotificationHelper.clearNotification(activity);
				finishTheActivity(activity);
			}
		});

		builder.setPositiveButton(posText, new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				NotificationHelper.clearNotification(activity);

				// A failure to start the intent, such as no activity handling it, is logged and
				// swallowed so the activity is still finished below.
				try {
					activity.startActivity(intent);
				} catch (Exception ex) {
					Logger.printStackTrace(ex);
				}
				finishTheActivity(activity);
			}
		});

		Dialog dialog = builder.create();
		// Frees the activity's slot in the shared map; showDialog refuses a new dialog for an
		// activity while its entry exists.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				reference.get().remove(activity);
			}
		});

		showDialog(activity, dialog);
	}

	/* package */protected static void showDialogAndExit(final Activity activity, final String title,
			final String dialogMessage, final String positiveButtonLabel, final ActionDialog responseDialog) {

		Logger.debug(TAG + ": showDialogAndExit");
		// Text from the ActionDialog wins; the title and message arguments are only fallbacks used
		// when it returns null.
		String dialogTitle = responseDialog.getTitle() == null ? title : responseDialog.getTitle();
		String dialogMsg = responseDialog.getMessage() == null ? dialogMessage : responseDialog.getMessage();

		final ActionButton posActionButton = responseDialog.getPosActionButton();
		final ActionButton negActionButton = responseDialog.getNegActionButton();
		final ActionButton neuActionButton = responseDialog.getNeuActionButton();

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(dialogTitle);
		builder.setMessage(dialogMsg);
		builder.setCancelable(false);

		// With no action buttons at all, a single button labelled positiveButtonLabel just
		// finishes the activity, so the dialog is never left without a button.
		if (posActionButton == null && negActionButton == null && neuActionButton == null) {
			builder.setPositiveButton(positiveButtonLabel, new OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finishTheActivity(activity);
				}
			});
		} else {
			if (posActionButton != null) {
				builder.setPositiveButton(posActionButton.getLabel(), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// A positive button with no action still finishes the activity; the
						// missing action is only logged.
						if (posActionButton.getAction() == null) {
							Logger.error(TAG + ": showDialogAndExit:posActionButton.getAction() is NULL");
						} else {
							Logger.error(TAG + ": showDialogAndExit:posActionButton.getAction(): "
									+ posActionButton.getAction().toString());
							IntentHelper.startActionViewIntent(activity.getApplicationContext(),
									posActionButton.getAction());
						}
						finishTheActivity(activity);

					}
				});
			}

			if (negActionButton != null) {
				builder.setNegativeButton(negActionButton.getLabel(), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The action is optional here; either way the activity is finished
						// afterwards.
						if (negActionButton.getAction() != null) {
							IntentHelper.startActionViewIntent(activity.getApplicationContext(),
									negActionButton.getAction());
						}

						finishTheActivity(activity);

					}
				});
			}

			if (neuActionButton != null) {
				/* Don't call finishTheActivity() */
				builder.setNeutralButton(neuActionButton.getLabel(), new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The neutral button only starts its action and leaves the activity
						// running; the dialog's own dismissal on click still clears its map entry.
						if (neuActionButton.getAction() != null) {
							IntentHelper.startActionViewIntent(activity.getApplicationContext(),
									neuActionButton.getAction());
						}
					}
				});
			}
		}

		Dialog dialog = builder.create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				reference.get().remove(activity);
			}
		});

		showDialog(activity, dialog);
	}

	/**
	 * The dialog is registered before the show is posted to the UI thread, so a second call for
	 * the same activity is refused by containsKey even before the first show runs. The finishing
	 * check is repeated inside the runnable because the activity may begin finishing in between;
	 * then the entry is removed by hand, since a dialog that was never shown fires no dismiss
	 * callback.
	 */
	private static void showDialog(final Activity activity, final Dialog dialog) {
		if (activity != null && !activity.isFinishing() && !reference.get().containsKey(activity)) {
			reference.get().put(activity, dialog);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (!activity.isFinishing()) {
						dialog.show();
					} else {
						reference.get().remove(activity);
					}
				}
			});
		}
	}

	/**
	 * finish() is called only for a non-null activity that is not already finishing, so clicks
	 * arriving after that do nothing here.
	 */
	private static void finishTheActivity(Activity activity) {

		if (activity != null && !activity.isFinishing()) {
			Logger.debug(TAG + ": finishTheActivity: activity: " + activity.getClass().getName());
			activity.finish();
		}
	}

	/**
	 * Hides the soft keyboard: an input method hides its own window with requestHideSelf, while
	 * any other context asks the system InputMethodManager to toggle the soft input with
	 * HIDE_NOT_ALWAYS.
	 */
	private static void closeIMM(Context context) {
		if (context instanceof InputMethodService) {
			InputMethodService inputMethodService = (InputMethodService) context;
			inputMethodService.requestHideSelf(0);
		} else {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);
		}
	}

	/**
	 * Builds the panel an input method shows in place of its keyboard: a ScrollView holding a
	 * vertical layout with the message view on top and the button row beneath. responseDialog may
	 * be null, in which case there is no positive button and no main message.
	 */
	@SuppressLint("NewApi")
	/* package */protected static View getDRMViewForInputMethod(final Context context, final String title,
			final ActionDialog responseDialog) {
		Logger.debug(TAG + ": getDRMViewForInputMethod: message: " + title);

		/* Get the root view .. which is scrollable */
		final ScrollView rootView = new ScrollView(context);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(params);

		final LinearLayout linearLayout = new LinearLayout(context);

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(params);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		final ActionButton posActionButton = ((responseDialog != null) ? responseDialog.getPosActionButton()
				: null);
		final ActionButton negActionButton;

		// The negative button is always built here from an asset label rather than taken from
		// responseDialog; when that label is non-blank its click only hides the keyboard.
		final String nbTitle = AssetsHelper.get(context, "LORRIVIA_INPUT_METHOD_HIDE_BTTN_LABEL");
		negActionButton = new ActionButton(nbTitle, null);

		final ControlsView controlsView = new ControlsView(context);

		// The positive button appears only with a non-blank label and a non-null action; its click
		// starts that action but leaves the keyboard open.
		if (posActionButton != null && posActionButton.getLabel() != null
				&& posActionButton.getLabel().trim().length() > 0 && posActionButton.getAction() != null) {

			controlsView.setPositiveButton(posActionButton.getLabel(), new OnControlsViewClickListener() {

				@Override
				public void onClick(View view) {
					if (posActionButton.getAction() == null) {
						Logger.error(TAG + ": showDialogAndExit:posActionButton.getAction() is NULL");
					} else {
						Logger.error(TAG + ": showDialogAndExit:posActionButton.getAction(): "
								+ posActionButton.getAction().toString());
						IntentHelper.startActionViewIntent(context, posActionButton.getAction());
					}
				}
			});
		}

		if (negActionButton != null && negActionButton.getLabel() != null
				&& negActionButton.getLabel().trim().length() > 0) {
			/* Don't call finishTheActivity() */
			controlsView.setNegativeButton(negActionButton.getLabel(), new OnControlsViewClickListener() {

				@Override
				public void onClick(View view) {
					closeIMM(context);
				}
			});
		}

		DisplayMetrics display = context.getResources().getDisplayMetrics();
		int screenHeight = display.heightPixels;
		// The message area gets at least a quarter of the screen height; for example a 1920 px
		// tall display gives 480 px.
		int keyboardHeight = (int) (screenHeight * 0.25);
		String mainMessage = responseDialog != null ? responseDialog.getMessage() : null;
		View messageView = getCustomKeyboardMessageView(context, mainMessage, title);
		messageView.setMinimumHeight(keyboardHeight);

		// ARGB 0xccffffff is white at alpha 204 of 255, behind black text.
		linearLayout.setBackgroundColor(0xccffffff);
		/* ... add the message view first */
		linearLayout.addView(messageView);
		/* .. and then the controls */
		linearLayout.addView(controlsView.getRootView());

		/* Now add the inner root view */
		rootView.addView(linearLayout);

		return rootView;
	}

	/**
	 * Stacks, centred, the main message in large black text, the title beneath it in medium text,
	 * and a settings button. That button first tries the system input-method picker and opens the
	 * input-method settings screen only when TaskManagerHelper reports the picker was not shown.
	 */
	private static View getCustomKeyboardMessageView(final Context context, final String mainMessage, final String title) {

		/* Now add custom view */
		final LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		((LinearLayout.LayoutParams) linearLayout.getLayoutParams()).gravity = Gravity.CENTER;
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		final TextView tvMainMessage = new TextView(context);
		tvMainMessage.setText(mainMessage);
		tvMainMessage.setTextAppearance(context, android.R.style.TextAppearance_Large);
		tvMainMessage.setGravity(Gravity.CENTER);
		tvMainMessage.setTextColor(Color.BLACK);

		final TextView tvSubMessage = new TextView(context);
		tvSubMessage.setText(title);
		tvSubMessage.setTextAppearance(context, android.R.style.TextAppearance_Medium);
		tvSubMessage.setGravity(Gravity.CENTER);
		tvSubMessage.setTextColor(Color.BLACK);

		final String btntext = AssetsHelper.get(context, "LORRIVIA_INPUT_METHOD_SETTINGS_BTTN_LABEL");

		final Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.bottomMargin = dpToPx(context, 10);
		params.topMargin = dpToPx(context, 10);
		button.setLayoutParams(params);
		button.setTextColor(0xff0099cc);
		button.setBackgroundResource(android.R.drawable.list_selector_background);
		button.setText(btntext);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isInputMethodSelectionShown = TaskManagerHelper.showInputMethodPicker(context);
				if (!isInputMethodSelectionShown) {
					TaskManagerHelper.startActivityForInputMethodSettings(context);
				}
			}
		});

		linearLayout.addView(tvMainMessage);
		linearLayout.addView(tvSubMessage);
		linearLayout.addView(button);

		return linearLayout;
	}

	/**
	 * A horizontal row of three equal-width buttons in the order negative, neutral, positive. Each
	 * starts GONE and becomes visible only when its setter is called, so hidden buttons take no
	 * space and the visible ones share the width.
	 */
	static class ControlsView {

		private LinearLayout rootView;
		Button negButton;
		Button neuButton;
		Button postButton;

		public ControlsView(Context context) {
			initRootView(context);
		}

		private void initRootView(Context context) {
			rootView = new LinearLayout(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			params.bottomMargin = dpToPx(context, 10);
			params.topMargin = dpToPx(context, 10);
			rootView.setLayoutParams(params);

			rootView.setOrientation(LinearLayout.HORIZONTAL);

			negButton = createButton(context);
			neuButton = createButton(context);
			postButton = createButton(context);

			/* Set visibility */
			postButton.setVisibility(View.GONE);
			negButton.setVisibility(View.GONE);
			neuButton.setVisibility(View.GONE);

			rootView.addView(negButton);
			rootView.addView(neuButton);
			rootView.addView(postButton);
		}

		private Button createButton(Context context) {
			return createButton(context, new String());
		}

		private Button createButton(Context context, String string) {
			Button button = new Button(context);
			button.setText(string);

			// Width 0 with weight 1 makes the visible buttons split the row equally; for example
			// two visible buttons get half each.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			button.setLayoutParams(params);
			return button;
		}

		/**
		 * Replaces any earlier text and listener; a null listener still shows the button, but its
		 * clicks then do nothing.
		 */
		public void setPositiveButton(final String text, final OnControlsViewClickListener listener) {
			postButton.setText(text);

			postButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClick(postButton);
				}
			});

			postButton.setVisibility(View.VISIBLE);
		}

		public void setNegativeButton(final String text, final OnControlsViewClickListener listener) {

			negButton.setText(text);

			negButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClick(negButton);
				}
			});

			negButton.setVisibility(View.VISIBLE);
		}

		public void setNeutralButton(final String text, final OnControlsViewClickListener listener) {

			neuButton.setText(text);

			neuButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listener != null) listener.onClick(neuButton);
				}
			});

			neuButton.setVisibility(View.VISIBLE);
		}

		public View getRootView() {
			return rootView;
		}

	}

	/**
	 * Callback for the ControlsView buttons; it receives the button that was clicked.
	 */
	interface OnControlsViewClickListener {

		void onClick(View view);
	}

}
