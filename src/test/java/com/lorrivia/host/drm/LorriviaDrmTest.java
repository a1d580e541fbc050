package com.lorrivia.host.drm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.inputmethodservice.InputMethodService;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evsavex.ddtrilogy.R;
import com.lorrivia.host.drm.LorriviaDrm.LorriviaSecurityException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Lorrivia DRM refuses without its store and with a store of another signature; its strings, dialogs, responses and grace period. */
@RunWith(RobolectricTestRunner.class)
public class LorriviaDrmTest {
	/**
	 * Every key the DRM reads, without the "LORRIVIA_" prefix; the shipped string table must hold
	 * exactly these.
	 */
	static final String[] KEYS = { "TITLE", "STORE_URL", "INSTALL_APP_STORE_MESSAGE", "INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT",
			"INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT", "REGISTRATION_ERROR", "LABEL_HELP", "LABEL_EXIT", "READ_ERROR",
			"DIALOG_BUTTON_POSITIVE", "DRM_RESPONSE_PARSE_ERROR", "DRM_RESPONSE_SECURITY_THREAT", "DRM_RESPONSE_UNKNOWN_REQUEST_ID",
			"CUSTOM_KEYBOARD_HOVER_TEXT", "INPUT_METHOD_HIDE_BTTN_LABEL", "INPUT_METHOD_SETTINGS_BTTN_LABEL", "WIDGET_HOVER_TEXT" };

	/**
	 * A bare service for the service checks; it binds to nothing.
	 */
	public static class Svc extends Service {
		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}

	/**
	 * A bare input method, whose window receives the store view.
	 */
	public static class Ime extends InputMethodService {
	}

	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Strings are stored as "LORRIVIA_" + key; an unknown key gives null.
	 */
	String s(String key) {
		return AssetsHelper.get(app, "LORRIVIA_" + key);
	}

	/**
	 * Installs a package named com.lorrivia.xgen with the given signatures; called with none, it
	 * gets an empty array.
	 */
	void installStore(Signature... signatures) {
		PackageInfo store = new PackageInfo();
		store.packageName = "com.lorrivia.xgen";
		store.applicationInfo = new ApplicationInfo();
		store.applicationInfo.packageName = store.packageName;
		store.signatures = signatures;
		shadowOf(app.getPackageManager()).installPackage(store);
	}

	/**
	 * The latest alert dialog must be showing with this title and message.
	 */
	AlertDialog refusal(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle());
		assertEquals(message, shadowOf(dialog).getMessage());
		return dialog;
	}

	/**
	 * The click's effects are posted to the main looper; idling runs them before the assertions.
	 */
	void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The DRM posts its notice under NotificationHelper.NOTIFICATION_ID.
	 */
	Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NotificationHelper.NOTIFICATION_ID);
	}

	@Test
	public void activityWithoutStoreIsAskedToInstallItAndFinishes() {
		// No store installed: the install dialog appears and the activity stays open until a
		// button is pressed.
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		AutoLorriviaDrm.validateActivity(game);
		AlertDialog dialog = refusal(s("TITLE"), s("INSTALL_APP_STORE_MESSAGE"));
		assertEquals(s("INSTALL_APP_STORE_MESSAGE_NEG_BTN_TEXT"), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertFalse(game.isFinishing());
		// The positive button both finishes the game and opens STORE_URL with ACTION_VIEW.
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(s("STORE_URL"), store.getDataString());

		// The negative button also finishes the activity but starts nothing.
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		LorriviaDrm.blockActivityForStoreNotFoundException(other);
		dialog = refusal(s("TITLE"), s("INSTALL_APP_STORE_MESSAGE"));
		assertEquals(s("INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT"), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(other.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void storeOfAnotherSignatureIsNotSecure() throws Exception {
		// A store is present but with a signature other than the one expected, so the refusal is
		// REGISTRATION_ERROR, not the install message, and its only button exits.
		installStore(new Signature("0123456789abcdef"));
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		AutoLorriviaDrm.validateActivity(game);
		AlertDialog dialog = refusal(s("TITLE"), s("REGISTRATION_ERROR"));
		assertEquals(s("LABEL_EXIT"), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());

		// With an unsigned store, LorriviaDrm throws, while AutoLorriviaDrm catches the refusal
		// and stops the service itself.
		installStore();
		try {
			LorriviaDrm.validateService(app);
			fail();
		} catch (LorriviaSecurityException expected) {
		}
		Svc service = Robolectric.buildService(Svc.class).create().get();
		AutoLorriviaDrm.validateService(service);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void serviceAndWidgetWithoutStoreAreNotifiedAndRefused() {
		// No label resource, so the notification text is the plain label.
		app.getApplicationInfo().labelRes = 0;
		app.getApplicationInfo().nonLocalizedLabel = "Double Dragon";
		Svc service = Robolectric.buildService(Svc.class).create().get();
		AutoLorriviaDrm.validateService(service);
		assertTrue(shadowOf(service).isStoppedBySelf());
		// The notice carries TITLE, the install message as sub text, the app label as text, and a
		// content intent to STORE_URL.
		Notification n = notification();
		assertEquals(s("TITLE"), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(s("INSTALL_APP_STORE_MESSAGE"), n.extras.getString(Notification.EXTRA_SUB_TEXT));
		assertEquals("Double Dragon", n.extras.getString(Notification.EXTRA_TEXT));
		Intent store = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(s("STORE_URL"), store.getDataString());

		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Widget 7 gets an initial layout so the DRM has views to replace; validating it posts the
		// notice and sets views for widget 7.
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.initialLayout = R.layout.wait_dialog;
		shadowOf(widgets).putWidgetInfo(7, info);
		AutoLorriviaDrm.validateWidgetUpdate(app, widgets, 7);
		assertNotNull(notification());
		assertNotNull(shadowOf(widgets).getViewFor(7));
	}

	@Test
	public void inputMethodWithoutStoreShowsTheStoreView() {
		// The store view's visible texts, in view order; the fifth, at index 4, is the install
		// button and opens STORE_URL.
		Ime ime = Robolectric.buildService(Ime.class).create().get();
		LorriviaDrm.blockInputMethodViewForStoreNotFoundException(ime);
		List<TextView> views = new ArrayList<TextView>();
		List<String> texts = new ArrayList<String>();
		collect(ime.getWindow().findViewById(android.R.id.inputArea), views, texts);
		assertEquals(Arrays.asList(s("INSTALL_APP_STORE_MESSAGE"), s("CUSTOM_KEYBOARD_HOVER_TEXT"), s("INPUT_METHOD_SETTINGS_BTTN_LABEL"),
				s("INPUT_METHOD_HIDE_BTTN_LABEL"), s("INSTALL_APP_STORE_MESSAGE_POS_BTN_TEXT")), texts);
		views.get(4).performClick();
		assertEquals(s("STORE_URL"), shadowOf(app).getNextStartedActivity().getDataString());
	}

	/**
	 * Depth-first and parent before children; only visible TextViews are taken, buttons among
	 * them.
	 */
	void collect(View v, List<TextView> views, List<String> texts) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
			views.add((TextView) v);
			texts.add(((TextView) v).getText().toString());
		}
		// Visibility is checked on each view alone, so children of a hidden group are still
		// visited.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), views, texts);
		}
	}

	@Test
	public void shippedStringsHoldEveryKeyTheDrmReads() throws Exception {
		// The table must hold exactly as many entries as KEYS, each non-empty and equal to what
		// s() returns.
		HashMap<String, String> all = AssetsHelper.loadLorriviaStrings(app);
		assertEquals(KEYS.length, all.size());
		for (String key : KEYS) {
			assertFalse(key, s(key).isEmpty());
			assertEquals(all.get("LORRIVIA_" + key), s(key));
		}
		assertTrue(s("STORE_URL").startsWith("https://"));
		assertNull(s("NOT_A_KEY"));
	}

	@Test
	public void noGracePeriodWhenNoneIsAllowed() {
		// A response whose map carries only ServerTimeMillis allows no grace period.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ServerTimeMillis", "1000");
		SDKResponse response = new SDKResponse(SDKResponse.SDK_RESPONSE_VERIFY_APP, "p", "0.0.0.7", 7, map);
		assertFalse(GracePeriodHelper.isGracePeriodValid(app, response));
		// -1 means no grace time is cached yet.
		assertEquals(-1, GracePeriodHelper.getCachedGraceTime(app));
		// Even with a cached grace time the period stays invalid for this response.
		GracePeriodHelper.setCachedGraceTime(app, 5000);
		assertFalse(GracePeriodHelper.isGracePeriodValid(app, response));
	}
}
