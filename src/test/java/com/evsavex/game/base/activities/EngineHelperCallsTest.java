package com.evsavex.game.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Vibrator;
import android.util.Log;

import com.evsavex.ddtrilogy.DDTMainActivity;
import com.evsavex.testing.Engine;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.annotation.Config;

/** The helper calls the engine makes on DEMainActivity, served by the running game. */
@RunWith(RobolectricTestRunner.class)
public class EngineHelperCallsTest {
	private ActivityController<DDTMainActivity> controller;
	private DDTMainActivity game;

	@Before
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		controller = Robolectric.buildActivity(DDTMainActivity.class).setup();
		game = controller.get();
		// Cleared after setup so startup calls do not appear in the exact call lists asserted
		// below.
		Engine.calls.clear();
	}

	@Test
	public void helperCallsServeTheEngine() {
		assertSame(game, DEMainActivity.getJavaActivity());
		DEMainActivity.openURL("https://example.com/ddt");
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://example.com/ddt", opened.getDataString());
		assertEquals("1.0", DEMainActivity.getAppVersion());
		DEMainActivity.ForceFeedback(120);
		ShadowVibrator vibrator = shadowOf(game.getSystemService(Vibrator.class));
		assertTrue(vibrator.isVibrating());
		assertEquals(120, vibrator.getMilliseconds());
		assertFalse(DEMainActivity.isOnTv());
		assertEquals(DEMainActivity.CONTROLLER_TOUCH, DEMainActivity.guessControllerId());
		DEMainActivity.GetScreenSize();
		// GetScreenSize makes exactly one engine call, the size category; default qualifiers give
		// NORMAL.
		assertEquals(List.of("nativeSetScreenCategory " + Configuration.SCREENLAYOUT_SIZE_NORMAL), Engine.calls);
		assertFalse(DEMainActivity.isInfinitGame());
		DEMainActivity.gsGameKitLogin();
		// gsGameKitLogin only logs under the GSGAMEKIT tag.
		assertEquals("Not specified...", ShadowLog.getLogsForTag("GSGAMEKIT").get(0).msg);
	}

	@Test
	@Config(qualifiers = "xlarge")
	public void helperCallsFollowTheDeviceAndTheGame() {
		DEMainActivity.GetScreenSize();
		// With the xlarge qualifier the same call reports XLARGE.
		assertEquals(List.of("nativeSetScreenCategory " + Configuration.SCREENLAYOUT_SIZE_XLARGE), Engine.calls);
		shadowOf(game.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
		assertTrue(DEMainActivity.isOnTv());
		assertEquals(DEMainActivity.CONTROLLER_ANDROID_TV, DEMainActivity.guessControllerId());
		// TV mode is switched back so the manufacturer and device checks below run without it.
		shadowOf(game.getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_NORMAL);
		// With manufacturer Amazon, model AFTM maps to the Amazon box and KFTT to touch, so the
		// model decides.
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("AFTM");
		assertEquals(DEMainActivity.CONTROLLER_AMAZON_SBOX, DEMainActivity.guessControllerId());
		ShadowBuild.setModel("KFTT");
		assertEquals(DEMainActivity.CONTROLLER_TOUCH, DEMainActivity.guessControllerId());
		// R800i and R88i map to Xperia while R88x does not, so the match depends on more than the
		// leading characters.
		ShadowBuild.setDevice("R800i");
		assertEquals(DEMainActivity.CONTROLLER_XPERIA, DEMainActivity.guessControllerId());
		ShadowBuild.setDevice("R88i");
		assertEquals(DEMainActivity.CONTROLLER_XPERIA, DEMainActivity.guessControllerId());
		ShadowBuild.setDevice("R88x");
		assertEquals(DEMainActivity.CONTROLLER_TOUCH, DEMainActivity.guessControllerId());

		// After destroy every helper must be a no-op: nothing started, no vibration, no engine
		// calls, empty version, and null activity. The old game object is kept only to inspect its
		// shadows.
		controller.pause().stop().destroy();
		Engine.calls.clear();
		DEMainActivity.openURL("https://example.com/ddt");
		DEMainActivity.ForceFeedback(120);
		DEMainActivity.GetScreenSize();
		assertNull(shadowOf(game).getNextStartedActivity());
		assertFalse(shadowOf(game.getSystemService(Vibrator.class)).isVibrating());
		assertEquals(List.of(), Engine.calls);
		assertEquals("", DEMainActivity.getAppVersion());
		assertFalse(DEMainActivity.isOnTv());
		assertNull(DEMainActivity.getJavaActivity());
	}
}
