package com.evsavex.testing;

import android.app.Activity;

import com.evsavex.game.base.activities.DEMainActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Test shadow of DEMainActivity's native engine calls: records them in {@link Engine}. */
@Implements(DEMainActivity.class)
public class ShadowDEMainActivity extends ShadowActivity {
	/**
	 * OuyaActivity's payment shadow extends this class, so OuyaActivity keeps these stubs;
	 * nativeCreate records no argument.
	 */
	@Implementation protected void nativeCreate(Activity inst) { Engine.record("nativeCreate"); }
	@Implementation protected void nativeSetAssetDir(String dir) { Engine.record("nativeSetAssetDir " + dir); }
	@Implementation protected void nativeSetWriteDir(String dir) { Engine.record("nativeSetWriteDir " + dir); }
	@Implementation protected void nativeSetDeviceID(String id) { Engine.record("nativeSetDeviceID " + id); }
	@Implementation protected void nativeSaveReplay() { Engine.record("nativeSaveReplay"); }
	/**
	 * The static calls are recorded the same way as the instance ones.
	 */
	@Implementation protected static void nativeSetSignIn(boolean signedIn) { Engine.record("nativeSetSignIn " + signedIn); }
	@Implementation protected static void nativeSetScreenCategory(int category) { Engine.record("nativeSetScreenCategory " + category); }
}
