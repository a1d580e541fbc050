package com.evsavex.game.base.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;

import com.evsavex.ddtrilogy.DDTMainActivity;
import com.evsavex.testing.Engine;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The rate-this-app prompt with the askedForRating preference, and the save-replay prompt. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
	/**
	 * JUnit builds a new instance per test, so this keeps the URL before any test changes the
	 * static store, and restoreStore puts it back.
	 */
	private final String rateURL = DEMainActivity.mExtGooglePlay.mRateThisAppURL;
	private DDTMainActivity game;
	private SharedPreferences prefs;

	@Before
	public void startGame() {
		Engine.calls.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		game = Robolectric.buildActivity(DDTMainActivity.class).setup().get();
		// Mode 0 is MODE_PRIVATE; askedForRating is stored under the ratingPrefs file.
		prefs = game.getSharedPreferences("ratingPrefs", 0);
	}

	@After
	public void restoreStore() {
		DEMainActivity.mExtGooglePlay.mRateThisAppURL = rateURL;
	}

	@Test
	public void rateNowOpensTheStoreAndStopsAsking() {
		// Item 0, the top rating, must lead to a second dialog offering the store.
		AlertDialog first = ask();
		assertEquals("Do you like Double Dragon Trilogy?", shadowOf(first).getTitle());
		assertArrayEquals(new String[] { "I love it!", "I like it", "It's OK", "I don't like it" }, shadowOf(first).getItems());
		assertEquals("Ask me later", first.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		shadowOf(first).clickOnItem(0);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Would you rate the game in the store?", shadowOf(second).getTitle());
		assertEquals("Later", second.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals("No, thanks", second.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(second, AlertDialog.BUTTON_POSITIVE, "Rate");
		Intent rate = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.evsavex.ddtrilogy", rate.getDataString());
		// Rate stores false; the default true makes a missing key fail the check.
		assertFalse(prefs.getBoolean("askedForRating", true));
		assertNotAsked();
	}

	@Test
	public void everyChoiceStoresWhetherToAskAgain() {
		// Each case is the first-dialog item, the second-dialog button and its label, and the
		// value stored. A null label means no second dialog is clicked: items 2 and 3 store false
		// at once, Later stores true and No, thanks stores false.
		Object[][] cases = { { 1, AlertDialog.BUTTON_NEUTRAL, "Later", true }, { 0, AlertDialog.BUTTON_NEGATIVE, "No, thanks", false },
				{ 2, 0, null, false }, { 3, 0, null, false } };
		for (Object[] c : cases) {
			// commit clears synchronously, so each case starts with no stored value.
			prefs.edit().clear().commit();
			shadowOf(ask()).clickOnItem((Integer) c[0]);
			if (c[2] != null)
				click(ShadowAlertDialog.getLatestAlertDialog(), (Integer) c[1], (String) c[2]);
			assertEquals("choice " + c[0], c[3], prefs.getAll().get("askedForRating"));
			// Only Rate opens the store; no other choice starts an activity.
			assertNull(shadowOf(game).getNextStartedActivity());
		}
		prefs.edit().clear().commit();
		// Ask me later and cancelling must store nothing; idling lets the cancel listener run
		// before the check.
		click(ask(), AlertDialog.BUTTON_NEGATIVE, "Ask me later");
		ask().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs.getAll().size());
	}

	@Test
	public void noPromptWithoutUsableStoreOrRateURL() {
		// An empty rate URL suppresses the prompt; the URL is put back first so the second check
		// tests only a store other than mExtGooglePlay.
		DEMainActivity.mExtGooglePlay.mRateThisAppURL = "";
		assertNotAsked();
		DEMainActivity.mExtGooglePlay.mRateThisAppURL = rateURL;
		game.mStoreInUse = DEMainActivity.mExtTStore;
		assertNotAsked();
	}

	@Test
	public void saveReplayYesTellsTheEngine() throws Exception {
		// SaveReplay takes its message and both button labels from strings.xml in the game's files
		// directory.
		writeStrings();
		DEMainActivity.SaveReplay();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Save this replay?", shadowOf(dialog).getMessage());
		assertEquals("Non", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// The dialog is not cancelable by the user; saveReplayNoOrCancelDoesNothing still calls
		// cancel() directly.
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, AlertDialog.BUTTON_POSITIVE, "Oui");
		assertEquals(1, Engine.callsOf("nativeSaveReplay").size());
	}

	@Test
	public void saveReplayNoOrCancelDoesNothing() throws Exception {
		writeStrings();
		DEMainActivity.SaveReplay();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE, "Non");
		DEMainActivity.SaveReplay();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, Engine.callsOf("nativeSaveReplay").size());
	}

	/**
	 * getLatestAlertDialog keeps the last dialog ever shown, so a prompt counts only if it is a
	 * new instance.
	 */
	private AlertDialog ask() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		DEMainActivity.rateThisApp();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shown == null || shown == before);
		return shown;
	}

	private void assertNotAsked() {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		DEMainActivity.rateThisApp();
		assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
	}

	/**
	 * The label is checked before clicking, and the main looper is idled so the click's handlers
	 * run.
	 */
	private static void click(AlertDialog dialog, int which, String text) {
		assertEquals(text, dialog.getButton(which).getText());
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void writeStrings() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evsavex.ddtrilogy/files");
		Files.writeString(new File(dir, "strings.xml").toPath(), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
				+ "\t<string name=\"save_replay\">Save this replay?</string>\n\t<string name=\"yes\">Oui</string>\n"
				+ "\t<string name=\"no\">Non</string>\n</resources>\n");
	}
}
