package com.evsavex.testing;

import com.evsavex.game.ouya.OuyaActivity;
import com.evsavex.game.ouya.OuyaManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test shadows of the OUYA classes' native finishPayment: record the pass code in {@link Engine}. */
public final class ShadowOuyaPayment {
	private ShadowOuyaPayment() {}

	/**
	 * Extends the main-activity shadow so OuyaActivity keeps the engine stubs along with
	 * finishPayment.
	 */
	@Implements(OuyaActivity.class)
	public static class Activity extends ShadowDEMainActivity {
		@Implementation protected void finishPayment(int code) { Engine.record("finishPayment " + code); }
	}

	@Implements(OuyaManager.class)
	public static class Manager {
		@Implementation protected void finishPayment(int code) { Engine.record("finishPayment " + code); }
	}
}
