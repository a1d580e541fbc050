package com.evsavex.ddtrilogy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.testing.Engine;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Google Play Games sign-in, achievements, leaderboards and the store links of the running game. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesTest {
	/**
	 * Index i is the board for mode i in postLeaderboardImpl().
	 */
	private static final String[] BOARDS = { "dd1_arcade_mobile", "dd1_arcade_original", "dd1_arcade_expert",
			"dd2_arcade_mobile", "dd2_arcade_original", "dd2_arcade_expert", "dd1_story_mobile", "dd1_story_original",
			"dd1_story_expert", "dd2_story_mobile", "dd2_story_original", "dd2_story_expert" };

	private ActivityController<DDTMainActivity> controller;
	private DDTMainActivity game;

	@Before
	public void start() {
		// The engine calls, fake game data and the connection failure are static, so they are
		// reset before each test.
		Engine.calls.clear();
		Games.reset();
		GoogleApiClient.setConnectionFailure(null);
		controller = Robolectric.buildActivity(DDTMainActivity.class).setup();
		game = controller.get();
	}

	@After
	public void finish() {
		GoogleApiClient.setConnectionFailure(null);
		controller.pause().stop().destroy();
	}

	private List<String> signIns() {
		return Engine.callsOf("nativeSetSignIn");
	}

	@Test
	public void signsInAndOutAsTheEngineAsks() {
		assertTrue(signIns().isEmpty());
		assertFalse(DEMainActivity.socialIsConnected());
		DEMainActivity.startPlayGameServices();
		assertEquals(List.of("nativeSetSignIn true"), signIns());
		assertTrue(DEMainActivity.socialIsConnected());
		controller.pause().stop();
		assertFalse(DEMainActivity.socialIsConnected());
		// Restarting reconnects because the last sign-in succeeded. After stopPlayGameServices a
		// restart stays signed out.
		controller.restart().resume();
		assertTrue(DEMainActivity.socialIsConnected());
		DEMainActivity.stopPlayGameServices();
		assertFalse(DEMainActivity.socialIsConnected());
		// Two successes are reported, one from the start call and one from the restart.
		assertEquals(List.of("nativeSetSignIn true", "nativeSetSignIn true", "nativeSetSignIn false"), signIns());
		controller.pause().stop().restart().resume();
		assertFalse(DEMainActivity.socialIsConnected());
	}

	@Test
	public void failedSignInEndsInOnSignInFailedOrGoesThroughItsResolution() {
		// A failure without a resolution reports false and starts no activity.
		GoogleApiClient.setConnectionFailure(new ConnectionResult(4));
		DEMainActivity.startPlayGameServices();
		assertEquals(List.of("nativeSetSignIn false"), signIns());
		assertNull(shadowOf(game).getNextStartedActivityForResult());

		for (int result : new int[] { Activity.RESULT_CANCELED, Activity.RESULT_OK }) {
			GoogleApiClient.setConnectionFailure(new ConnectionResult(4, new Intent("resolve")));
			DEMainActivity.startPlayGameServices();
			IntentForResult resolution = shadowOf(game).getNextStartedActivityForResult();
			assertEquals("resolve", resolution.intent.getAction());
			// Cleared before the result arrives so the connect after RESULT_OK succeeds.
			GoogleApiClient.setConnectionFailure(null);
			shadowOf(game).receiveResult(resolution.intent, result, null);
			assertEquals(result == Activity.RESULT_OK, DEMainActivity.socialIsConnected());
		}
		// One false from the plain failure, one from the cancelled resolution, and true from the
		// accepted one.
		assertEquals(List.of("nativeSetSignIn false", "nativeSetSignIn false", "nativeSetSignIn true"), signIns());
	}

	@Test
	public void postsAndShowsAchievementsAndLeaderboardsWhenSignedIn() {
		DEMainActivity.startPlayGameServices();
		DEMainActivity.postAchievementImpl("ddtrilogy_003", false);
		DEMainActivity.postAchievementImpl("ddtrilogy_004", true);
		DEMainActivity.postAchievementImpl("ddtrilogy_004", true);
		DEMainActivity.postAchievementImpl("no such alias", false);
		assertEquals(List.of("ddtrilogy_003"), Games.Achievements.getUnlockedIds());
		// Incremental achievements add one per post, so two posts give 2. An unknown alias posts
		// nothing.
		assertEquals(Map.of("ddtrilogy_004", 2), Games.Achievements.getIncrements());

		// Modes -1 and BOARDS.length are out of range and submit to no board. Each board gets only
		// its own score.
		for (int mode = -1; mode <= BOARDS.length; mode++)
			DEMainActivity.postLeaderboardImpl(100 + mode, mode, 0, 0);
		for (int mode = 0; mode < BOARDS.length; mode++)
			assertEquals(List.of(100L + mode), Games.Leaderboards.getSubmittedScores(BOARDS[mode]));

		DEMainActivity.showAchievementsImpl();
		IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Games.Achievements.ACTION_SHOW_ACHIEVEMENTS, shown.intent.getAction());
		// The achievements screen uses request code 4096 and the leaderboards screen 4097.
		assertEquals(4096, shown.requestCode);
		DEMainActivity.showLeaderBoardsImpl();
		shown = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Games.Leaderboards.ACTION_SHOW_LEADERBOARDS, shown.intent.getAction());
		assertEquals(4097, shown.requestCode);
		shadowOf(game).clearNextStartedActivities();
		DEMainActivity.showDashBoardImpl();
		// The dashboard opens nothing and shows no toast.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void notSignedInShowsTheErrorsAndPostsNothing() {
		String post = game.getString(R.string.ggs_error_show_achiev), show = game.getString(R.string.ggs_error);
		DEMainActivity.postAchievementImpl("ddtrilogy_001", false);
		assertEquals(post, ShadowToast.getTextOfLatestToast());
		DEMainActivity.postLeaderboardImpl(10, 0, 0, 0);
		assertEquals(post, ShadowToast.getTextOfLatestToast());
		DEMainActivity.showAchievementsImpl();
		assertEquals(show, ShadowToast.getTextOfLatestToast());
		DEMainActivity.showLeaderBoardsImpl();
		DEMainActivity.showDashBoardImpl();
		assertEquals(show, ShadowToast.getTextOfLatestToast());
		// One toast for each of the five calls.
		assertEquals(5, ShadowToast.shownToastCount());
		assertTrue(Games.Achievements.getUnlockedIds().isEmpty());
		assertTrue(Games.Leaderboards.getSubmittedScores(BOARDS[0]).isEmpty());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void storeLinksGoThroughTheStoreInUse() {
		String moreGames = DEMainActivity.mExtGooglePlay.mMoreGamesURL + "com.evsavex.ddtrilogy";
		DEMainActivity.gotoMoreGames();
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(moreGames, opened.getDataString());
		DEMainActivity.gotoRateThisApp();
		assertEquals("market://details?id=com.evsavex.ddtrilogy", shadowOf(game).getNextStartedActivity().getDataString());
		// In this build the TStore and WorkerBee more-games calls open the Google Play more-games
		// page too.
		DEMainActivity.tStoreMoreGames();
		assertEquals(moreGames, shadowOf(game).getNextStartedActivity().getDataString());
		DEMainActivity.workerBeeMoreGames();
		assertEquals(moreGames, shadowOf(game).getNextStartedActivity().getDataString());

		DEMainActivity.workerBeeContactSupport();
		DEMainActivity.workerBeeURLRtype();
		DEMainActivity.workerBeeURLRtype2();
		DEMainActivity.workerBeeURLRaiden();
		// The WorkerBee page calls open nothing and show no dialog here.
		assertNull(shadowOf(game).getNextStartedActivity());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
