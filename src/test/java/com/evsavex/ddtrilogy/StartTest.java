package com.evsavex.ddtrilogy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;


import com.evsavex._3rdParty._3rdPartyStore;
import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.game.base.views.DEGLSurfaceView;
import com.evsavex.testing.Engine;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The launcher intent starts the game activity, and its lifecycle reaches the store, SD card handler and engine. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * Engine.calls is static and shared by every test, so it is cleared here and callsOf counts
	 * only this test.
	 */
	@Before
	public void clearEngine() {
		Engine.calls.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void launcherIntentStartsTheGame() throws Exception {
		// The manifest's launcher entry must resolve to DDTMainActivity, or the installed app
		// would open something else.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evsavex.ddtrilogy");
		ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		assertEquals(DDTMainActivity.class.getName(), resolved.activityInfo.name);

		ActivityController<DDTMainActivity> controller = Robolectric.buildActivity(DDTMainActivity.class, launch).setup();
		DDTMainActivity game = controller.get();
		// The static instance is set during setup and must be null again after destroy.
		assertSame(game, DEMainActivity.instance);
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		_3rdPartyStore store = DEMainActivity.mExtGooglePlay;
		assertTrue(store.usable());
		// Both ID maps are private and are read through field(); 15 and 12 are the entries the
		// store must hold after start.
		Map<?, ?> achievements = (Map<?, ?>) field("mAchievementsID").get(store);
		Map<?, ?> leaderboards = (Map<?, ?>) field("mLeaderboardsID").get(store);
		assertEquals(15, achievements.size());
		assertEquals(12, leaderboards.size());

		String data = Environment.getExternalStorageDirectory() + "/Android/data/com.evsavex.ddtrilogy";
		assertTrue(new File(data + "/files").isDirectory());
		// The engine gets files as its asset dir and data as its write dir, and data/record must
		// already exist when it starts.
		assertTrue(new File(data + "/data/record").isDirectory());
		assertEquals("nativeSetAssetDir " + data + "/files", Engine.callsOf("nativeSetAssetDir").get(0));
		assertEquals("nativeSetWriteDir " + data + "/data", Engine.callsOf("nativeSetWriteDir").get(0));
		assertEquals(1, Engine.callsOf("nativeCreate").size());

		// Child order matters: the GL surface is child 0 and the web layer child 1, which
		// WebViewOverlayTest relies on.
		ViewGroup content = game.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof DEGLSurfaceView);
		assertTrue(content.getChildAt(1) instanceof LinearLayout);

		System.out.println("Started " + game.getClass().getSimpleName() + ": store in use " + store.getStoreID()
				+ ", " + achievements.size() + " achievements, " + leaderboards.size() + " leaderboards, game data in " + data
				+ ", content " + content.getChildAt(0).getClass().getSimpleName() + " + web layer "
				+ content.getChildAt(1).getClass().getSimpleName());

		// One unmount comes from pause and a second from the removal broadcast after resume,
		// giving 2.
		assertEquals(1, Engine.callsOf("nativeMount").size());
		controller.pause();
		assertEquals(1, Engine.callsOf("nativeUnmount").size());
		controller.resume();
		// The state is set to removed before the broadcast so the handler sees storage gone;
		// idling the main looper delivers the broadcast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		game.sendBroadcast(new Intent(Intent.ACTION_MEDIA_REMOVED, Uri.fromFile(Environment.getExternalStorageDirectory())));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, Engine.callsOf("nativeUnmount").size());
		controller.pause().stop().destroy();
		assertNull(DEMainActivity.instance);
	}

	/**
	 * getDeclaredField and setAccessible are needed because the store's ID maps are not public.
	 */
	private static Field field(String name) throws NoSuchFieldException {
		Field f = _3rdPartyStore.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
