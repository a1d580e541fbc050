package com.evsavex.game.ouya;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.testing.Engine;
import com.evsavex.testing.ShadowOuyaPayment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Purchasable;

/** OUYA purchases and receipts through OuyaActivity and OuyaManager, unpaid unless the test marks an item paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowOuyaPayment.Activity.class, ShadowOuyaPayment.Manager.class })
public class OuyaTest {
	// The shadows record finishPayment(1) as PASS and finishPayment(2) as NO; the tests read these
	// as a granted and a refused purchase.
	private static final String PASS = "finishPayment 1", NO = "finishPayment 2";
	// The facade is a singleton, so its purchase request list outlives a test and is cleared in
	// setUp.
	private final OuyaFacade facade = OuyaFacade.getInstance();
	private final Application app = RuntimeEnvironment.getApplication();
	private byte[] key;

	@Before
	public void setUp() throws Exception {
		// Engine.calls is static and shared by every test, so clearing it makes answers() indices
		// start at 0 here.
		Engine.calls.clear();
		facade.getPurchaseRequests().clear();
		// A fresh public key for each test, in its encoded form, so the test can check it reaches
		// the developer info byte for byte.
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(1024);
		key = keys.generateKeyPair().getPublic().getEncoded();
		DEMainActivity.mExtGooglePlay.enable();
	}

	@After
	public void tearDown() {
		// These statics and shadow switches outlive the test in the same JVM, so each is reset for
		// the next test.
		OuyaFacade.setOUYAHardware(null);
		for (String item : new String[] { "paid", "unpaid", "unlisted" })
			OuyaFacade.setPaid(item, false);
		GoogleApiClient.setConnectionFailure(null);
		OuyaActivity.applicationKey = null;
		OuyaActivity.purchasableItems = null;
		OuyaActivity.purchasableList = null;
		OuyaActivity.ouyaInstance = null;
		DEMainActivity.instance = null;
	}

	@Test
	public void ouyaActivityAnswersFromReceiptsAndPurchases() {
		// A non-null hardware name puts the facade on OUYA hardware; null takes it off.
		OuyaFacade.setOUYAHardware("OUYA Console");
		OuyaFacade.setPaid("paid", true);
		OuyaActivity.applicationKey = key;
		// Three item names but only two Purchasables, so "unlisted" is an item the purchase list
		// does not hold.
		OuyaActivity.purchasableItems = new String[] { "paid", "unpaid", "unlisted" };
		OuyaActivity.purchasableList = Arrays.asList(new Purchasable("paid"), new Purchasable("unpaid"));
		// setup() runs create, start and resume; by then the key is in the developer info and the
		// paid receipt is cached as OUYA_KEY_paid.
		ActivityController<OuyaActivity> controller = Robolectric.buildActivity(OuyaActivity.class).setup();
		assertArrayEquals(key, facade.getDeveloperInfo().getByteArray("tv.ouya.developer_public_key"));
		assertTrue(controller.get().getSharedPreferences("OUYA_FILE", 0).getBoolean("OUYA_KEY_paid", false));
		// Indices -1 and 3 fall outside the three items and get NO; 0 (paid) gets PASS; only 1
		// (unpaid) starts a purchase; 2 (unlisted) gets NO without one.
		for (int i = -1; i <= 3; i++)
			OuyaActivity.requestPurchase(i);
		assertEquals(Arrays.asList(NO, PASS, NO, NO, NO), answers());
		assertEquals(Arrays.asList("unpaid"), facade.getPurchaseRequests());

		// The new paid flag is seen only after the accounts-changed broadcast reloads receipts;
		// then index 2 gets PASS without a purchase request.
		OuyaFacade.setPaid("unlisted", true);
		accountsChanged();
		OuyaActivity.requestPurchase(2);
		// The first request for index 1 goes through a purchase that now succeeds; the second is
		// answered from the receipt. That makes two "unpaid" requests in all, not three.
		OuyaFacade.setPaid("unpaid", true);
		OuyaActivity.requestPurchase(1);
		OuyaActivity.requestPurchase(1);
		assertEquals(Arrays.asList(NO, PASS, NO, NO, NO, PASS, PASS, PASS), answers());
		assertEquals(Arrays.asList("unpaid", "unpaid"), facade.getPurchaseRequests());
		// Destroying the activity clears the developer info.
		controller.pause().stop().destroy();
		assertNull(facade.getDeveloperInfo());

		// A second activity off OUYA, in the same test and with the earlier preferences still in
		// place.
		OuyaFacade.setOUYAHardware(null);
		Robolectric.buildActivity(OuyaActivity.class).setup();
		OuyaActivity.requestPurchase(0);
		// The ninth answer: index 0 gets PASS here and adds no purchase request, unlike the fresh
		// off-OUYA test.
		assertEquals(PASS, answers().get(8));
		assertEquals(2, facade.getPurchaseRequests().size());
	}

	@Test
	public void offOuyaItStartsAsTheGameAndHandsOnResults() {
		OuyaFacade.setPaid("paid", true);
		OuyaActivity.applicationKey = key;
		OuyaActivity.purchasableItems = new String[] { "paid" };
		// Off OUYA the activity runs as the game's main activity and registers itself as
		// DEMainActivity.instance.
		OuyaActivity ouya = Robolectric.buildActivity(OuyaActivity.class).setup().get();
		assertSame(ouya, DEMainActivity.instance);
		// Off OUYA, even an item marked paid gets NO and no purchase request.
		OuyaActivity.requestPurchase(0);
		assertEquals(Arrays.asList(NO), answers());
		assertTrue(facade.getPurchaseRequests().isEmpty());

		// A connection failure that carries a resolution intent makes startPlayGameServices start
		// that intent for a result.
		GoogleApiClient.setConnectionFailure(new ConnectionResult(4, new Intent("resolve")));
		DEMainActivity.startPlayGameServices();
		ShadowActivity.IntentForResult resolution = shadowOf(ouya).getNextStartedActivityForResult();
		// Cleared before the result comes back, so the reconnect that follows succeeds.
		GoogleApiClient.setConnectionFailure(null);
		assertFalse(DEMainActivity.socialIsConnected());
		// The activity hands the RESULT_OK on to the game services, which then report connected.
		shadowOf(ouya).receiveResult(resolution.intent, Activity.RESULT_OK, null);
		assertTrue(DEMainActivity.socialIsConnected());
	}

	@Test
	public void ouyaManagerAnswersFromReceiptsAndPurchases() {
		OuyaFacade.setOUYAHardware("OUYA Console");
		OuyaFacade.setPaid("paid", true);
		OuyaManager.setApplicationKey(key);
		OuyaManager.setPurchasableItems(new String[] { "paid", "unpaid" });
		OuyaManager ouya = OuyaManager.getInstance(app);
		// With OUYA hardware the manager connects as soon as it is created.
		assertTrue(ouya.isConnected());
		ouya.onStart();
		// -1 and 2 fall outside the two items and get NO; 0 gets PASS; 1 starts a purchase and
		// gets NO.
		for (int i = -1; i <= 2; i++)
			ouya.requestPurchase(i);
		assertEquals(Arrays.asList(NO, PASS, NO, NO), answers());
		// As with the activity: one successful purchase, then one answer from the receipt, so two
		// "unpaid" requests in all.
		OuyaFacade.setPaid("unpaid", true);
		ouya.requestPurchase(1);
		ouya.requestPurchase(1);
		assertEquals(Arrays.asList(NO, PASS, NO, NO, PASS, PASS), answers());
		assertEquals(Arrays.asList("unpaid", "unpaid"), facade.getPurchaseRequests());
		// onStop and onDestroy together clear the developer info.
		ouya.onStop();
		ouya.onDestroy();
		assertNull(facade.getDeveloperInfo());

		// Off OUYA, getInstance returns a manager that is not connected.
		OuyaFacade.setOUYAHardware(null);
		ouya = OuyaManager.getInstance(app);
		assertFalse(ouya.isConnected());
		ouya.requestPurchase(0);
		// The seventh answer: off OUYA the manager gets NO for index 0.
		assertEquals(NO, answers().get(6));
		ouya.onDestroy();
	}

	// Only finishPayment records, in call order.
	private static List<String> answers() {
		return Engine.callsOf("finishPayment");
	}

	private void accountsChanged() {
		// The broadcast is delivered on the main looper; idling runs the receiver before the next
		// request.
		app.sendBroadcast(new Intent("android.accounts.LOGIN_ACCOUNTS_CHANGED"));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
