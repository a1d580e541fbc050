package com.evsavex._3rdParty.impls.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.evsavex._3rdParty._3rdPartyStore;
import com.evsavex.ddtrilogy.DDTMainActivity;
import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.neogeo.R;

import java.lang.reflect.Field;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The TStore, Amazon GameCircle (as the game's store), Standalone and WorkerBee store modules, each as the one store enabled. */
@RunWith(RobolectricTestRunner.class)
public class StoreModulesTest {
	private Activity activity;
	private boolean storeEnabled;

	static Field singleStore() throws Exception {
		Field f = _3rdPartyStore.class.getDeclaredField("mSingleStoreAlreadyEnabled");
		f.setAccessible(true);
		return f;
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The single-store flag is saved, cleared and restored, as in ModuleRulesTest.
		storeEnabled = singleStore().getBoolean(null);
		singleStore().setBoolean(null, false);
	}

	@After
	public void tearDown() throws Exception {
		singleStore().setBoolean(null, storeEnabled);
		// The Amazon client is a singleton and is released so each test starts without one.
		AmazonGamesClient.release();
	}

	private <T extends _3rdPartyStore> T theOne(T store) {
		store.enable();
		store.init(activity, -1);
		return store;
	}

	private String opened() {
		// Pops the next started activity, so each call sees a different launch. Null when nothing
		// was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getDataString();
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void tStoreNeedsItsClient() {
		_3rdPartyStore_TStore store = theOne(new _3rdPartyStore_TStore());
		// Without the TStore client, init shows this error dialog and leaves the store unusable.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.tstore_client_error), message(dialog));
		assertFalse(store.usable());
		store.mAppID = "0000654321";
		store.gotoMoreGames();
		store.gotoRateThisApp();
		assertNull(opened());

		PackageInfo client = new PackageInfo();
		client.packageName = "com.skt.skaf.A000Z00040";
		client.applicationInfo = new ApplicationInfo();
		client.applicationInfo.packageName = client.packageName;
		shadowOf(activity.getPackageManager()).installPackage(client);
		store.init(activity, -1);
		// With the client installed, init shows no new dialog.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(store.usable());
		store.gotoMoreGames();
		assertEquals("onestore://common/search/EVSAVEX", opened());
		store.gotoRateThisApp();
		assertEquals("onestore://common/product/0000654321?view_type=1", opened());
		// An empty app id opens no rating page.
		store.mAppID = "";
		store.gotoRateThisApp();
		assertNull(opened());
	}

	@Test
	public void amazonGameCircleInTheGameSignsInPostsShowsAndSignsOutAndInAgain() throws Exception {
		// Loading the class runs its static initialisers before the shared modules are used.
		Class.forName(DDTMainActivity.class.getName());
		// Google Play is disabled and the flag cleared so Amazon can be the one store. The finally
		// block undoes both.
		DEMainActivity.mExtGooglePlay.disable();
		_3rdPartyStore_Amazon store = DEMainActivity.mExtAmazon;
		singleStore().setBoolean(null, false);
		store.enable();
		ActivityController<DDTMainActivity> game = Robolectric.buildActivity(DDTMainActivity.class).create();
		activity = game.get();
		try {
			store.addAchievement("first", "ach1");
			store.addLeaderboard("arcade", "lb1");
			// Before start there is no client, so posting fails with a toast.
			assertFalse(store.postAchievement("first", false));
			assertEquals(activity.getString(R.string.ggs_error_show_achiev), ShadowToast.getTextOfLatestToast());
			assertNull(AmazonGamesClient.getInstance());

			game.start().resume();
			AmazonGamesClient client = AmazonGamesClient.getInstance();
			assertEquals(EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards), client.getFeatures());
			assertTrue(DEMainActivity.socialIsConnected());
			assertFalse(store.isSignedOut());
			assertTrue(store.postAchievement("first", false));
			// "second" was never mapped to an id, so it can't be posted.
			assertFalse(store.postAchievement("second", false));
			assertTrue(store.postScore("arcade", 500));
			assertTrue(store.showAchievements());
			assertTrue(store.showLeaderboards());
			assertEquals(Map.of("ach1", 100f), client.getAchievementsClient().getProgress());
			assertEquals(Map.of("lb1", List.of(500L)), client.getLeaderboardsClient().getScores());
			assertEquals(1, client.getAchievementsClient().getOverlaysShown());
			assertEquals(1, client.getLeaderboardsClient().getOverlaysShown());
			store.gotoMoreGames();
			assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.evsavex.ddtrilogy&showAll=1", opened());

			DEMainActivity.stopPlayGameServices();
			// Stopping releases the client. Starting again creates a new client rather than
			// reusing the old one.
			assertNull(AmazonGamesClient.getInstance());
			assertFalse(DEMainActivity.socialIsConnected());
			assertTrue(store.isSignedOut());
			assertFalse(store.showAchievements());
			assertEquals(activity.getString(R.string.ggs_error), ShadowToast.getTextOfLatestToast());

			DEMainActivity.startPlayGameServices();
			assertTrue(DEMainActivity.socialIsConnected());
			assertTrue(store.showAchievements());
			assertNotSame(client, AmazonGamesClient.getInstance());
			assertEquals(1, AmazonGamesClient.getInstance().getAchievementsClient().getOverlaysShown());
		} finally {
			game.pause().stop().destroy();
			store.disable();
			singleStore().setBoolean(null, false);
			DEMainActivity.mExtGooglePlay.enable();
		}
	}

	@Test
	public void standaloneOnlyGivesNotices() {
		_3rdPartyStore_Standalone store = theOne(new _3rdPartyStore_Standalone());
		store.gotoMoreGames();
		assertEquals("<More Games> isn't available\nin Standalone version", ShadowToast.getTextOfLatestToast());
		store.gotoRateThisApp();
		assertEquals("<Rate this app> isn't available\nin Standalone version", ShadowToast.getTextOfLatestToast());
		assertFalse(store.showAchievements());
		assertEquals("<Achievements> aren't available\nin Standalone version", ShadowToast.getTextOfLatestToast());
		assertFalse(store.showLeaderboards());
		assertEquals("<Leaderboards> aren't available\nin Standalone version", ShadowToast.getTextOfLatestToast());
		// Nothing was launched by any of the four calls.
		assertNull(opened());
	}

	@Test
	public void workerBeeAsksBeforeLeavingAndOpensItsPagesForTheAppId() {
		_3rdPartyStore_WorkerBee store = theOne(new _3rdPartyStore_WorkerBee());
		store.mAppID = "rtype";
		// The negative button goes first and opens nothing. Only the positive one opens the page,
		// so exactly one launch is queued.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			store.gotoMoreGames();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(activity.getString(R.string.workerbee_more_games), message(ask));
			ask.getButton(button).performClick();
			// Runs the click work posted to the main looper.
			ShadowLooper.idleMainLooper();
		}
		assertEquals("https://workerbee.example/games/rtype", opened());
		assertNull(opened());
		store.gotoContact();
		assertEquals("https://workerbee.example/contact/rtype", opened());
		store.gotoRateThisApp();
		assertEquals("https://workerbee.example/rate/rtype", opened());
	}
}
