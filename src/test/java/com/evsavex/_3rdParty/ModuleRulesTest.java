package com.evsavex._3rdParty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evsavex._3rdParty.impls.shop._3rdPartyShop_FabZat;
import com.evsavex._3rdParty.impls.store._3rdPartyStore_Amazon;
import com.evsavex._3rdParty.impls.store._3rdPartyStore_Standalone;
import com.evsavex._3rdParty.impls.track._3rdPartyTrack_ChartBoost;
import com.evsavex._3rdParty.impls.track._3rdPartyTrack_Facebook;
import com.evsavex._3rdParty.impls.track._3rdPartyTrack_Flurry;
import com.evsavex.ddtrilogy.DDTMainActivity;
import com.evsavex.ddtrilogy.R;
import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.utils.GameProperties;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The rules of _3rdParty, _3rdPartyStore and _3rdPartyTrack, and the tracking and shop modules. */
@RunWith(RobolectricTestRunner.class)
public class ModuleRulesTest {
	private Activity activity;
	private boolean storeEnabled;

	/**
	 * Only one store may be enabled per process, tracked by this static flag. Each test clears it
	 * and restores it afterwards, so the order of tests doesn't matter.
	 */
	private static Field singleStore() throws Exception {
		Field f = _3rdPartyStore.class.getDeclaredField("mSingleStoreAlreadyEnabled");
		f.setAccessible(true);
		return f;
	}

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		storeEnabled = singleStore().getBoolean(null);
		singleStore().setBoolean(null, false);
	}

	@After
	public void tearDown() throws Exception {
		singleStore().setBoolean(null, storeEnabled);
	}

	@Test
	public void aModuleIsUsableOnlyEnabledAndLinkedAndKeepsItsIdsWithoutItsProperties() {
		_3rdPartyTrack_Flurry flurry = new _3rdPartyTrack_Flurry();
		flurry.mTrackID = "flurry-key";
		// A file id of -1 loads nothing but keeps the ID set above. Still unusable because the
		// module isn't enabled.
		flurry.init(activity, -1);
		assertFalse(flurry.usable());
		flurry.enable();
		// A null activity disables the module.
		flurry.init(null, -1);
		assertFalse(flurry.isEnabled());
		assertFalse(flurry.usable());
		flurry.enable();
		flurry.init(activity, R.raw.key);
		// No properties come from this file, so the ID set earlier survives.
		assertNull(GameProperties.getInstance(activity, R.raw.key));
		assertEquals("flurry-key", flurry.mTrackID);
		assertTrue(flurry.usable());
		flurry.disable();
		assertFalse(flurry.usable());
	}

	@Test
	public void onlyOneStoreIsEnabledAndItNeedsAStoreId() {
		_3rdPartyStore first = new _3rdPartyStore_Standalone(), second = new _3rdPartyStore_Amazon();
		first.enable();
		// The second store's enable() is refused while the first is enabled.
		second.enable();
		assertTrue(first.isEnabled());
		assertFalse(second.isEnabled());
		first.mStoreID = _3rdPartyStore.StoreID.__NONE__;
		// __NONE__ as the store id makes init disable the store and show the toast.
		first.init(activity, -1);
		assertFalse(first.isEnabled());
		assertFalse(first.usable());
		assertEquals("Store ID must be set", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void trackAndShopModulesAreUsableOnlyWithRealIds() {
		_3rdPartyTrack_Flurry flurry = new _3rdPartyTrack_Flurry();
		_3rdPartyTrack_Facebook facebook = new _3rdPartyTrack_Facebook();
		_3rdPartyTrack_ChartBoost chartBoost = new _3rdPartyTrack_ChartBoost();
		_3rdPartyShop_FabZat fabZat = new _3rdPartyShop_FabZat();
		for (_3rdParty module : new _3rdParty[] { flurry, facebook, chartBoost, fabZat }) {
			module.enable();
			module.init(activity, -1);
			assertTrue(module.isEnabled());
			assertFalse(module.usable());
		}
		// Comes from the FabZat module, which is initialised last in the loop.
		assertEquals("Invalid FabZat store settings", ShadowToast.getTextOfLatestToast());
		// The key names as values count as unset. ChartBoost is still refused with only its
		// signature at the placeholder, and FabZat with only its shop id at the placeholder.
		flurry.mTrackID = "trackID";
		facebook.mTrackID = "appID";
		chartBoost.mTrackID = "cb-app";
		chartBoost.mTrackSign = "appSignature";
		fabZat.mShopID = "shopId";
		fabZat.mShopToken = "fz-token";
		for (_3rdParty module : new _3rdParty[] { flurry, facebook, chartBoost, fabZat })
			assertFalse(module.usable());
		flurry.mTrackID = facebook.mTrackID = "real-id";
		chartBoost.mTrackSign = "cb-sign";
		fabZat.mShopID = "fz-shop";
		for (_3rdParty module : new _3rdParty[] { flurry, facebook, chartBoost, fabZat })
			assertTrue(module.usable());
	}

	@Test
	public void trackSessionsStartResumePauseAndStopOnce() {
		_3rdPartyTrack facebook = new _3rdPartyTrack_Facebook();
		// Starting fails before enable and init.
		assertFalse(facebook.onStart());
		facebook.mTrackID = "fb-app";
		facebook.enable();
		facebook.init(activity, -1);
		// Resume fails before start. Each later step succeeds once and fails when repeated.
		assertFalse(facebook.onResume());
		assertTrue(facebook.onStart());
		assertFalse(facebook.onStart());
		assertTrue(facebook.onResume());
		assertFalse(facebook.onResume());
		assertTrue(facebook.onPause());
		assertFalse(facebook.onPause());
		assertTrue(facebook.onStop());
		assertFalse(facebook.onStop());
		// After stop the session can't resume again without a new start.
		assertFalse(facebook.onResume());
	}

	@Test
	public void chartBoostAnswersTheGamesBackKeyAndFacebooksSessionRunsWithTheGame() {
		// These modules are static in DEMainActivity, so the finally block resets their IDs and
		// enabled state for other tests.
		_3rdPartyTrack chartBoost = DEMainActivity.mExtChartBoost, facebook = DEMainActivity.mExtFacebook;
		chartBoost.mTrackID = "cb-app";
		chartBoost.mTrackSign = "cb-sign";
		chartBoost.enable();
		facebook.mTrackID = "fb-app";
		facebook.enable();
		ActivityController<DDTMainActivity> game = Robolectric.buildActivity(DDTMainActivity.class).setup();
		try {
			// setup() resumed the game, so the Facebook session is running and can pause.
			assertTrue(facebook.onPause());
			game.get().onBackPressed();
			// ChartBoost, while enabled, takes the back key so the game doesn't finish.
			assertFalse(game.get().isFinishing());
			chartBoost.disable();
			game.get().onBackPressed();
			assertTrue(game.get().isFinishing());
		} finally {
			chartBoost.disable();
			chartBoost.mTrackID = chartBoost.mTrackSign = "";
			game.pause().stop().destroy();
			facebook.disable();
			facebook.mTrackID = "";
		}
	}
}
