package com.evsavex.ddtrilogy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The alarm receiver starts the expansion download service, whose licence check refuses. */
@RunWith(RobolectricTestRunner.class)
public class DDTAlarmReceiverTest {

	@Test
	public void alarmStartsTheDownloaderWhichIsRefusedALicence() {
		Application app = RuntimeEnvironment.getApplication();
		Intent alarm = new Intent(app, DDTAlarmReceiver.class);
		// The receiver is declared exactly once in the manifest.
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(alarm, 0).size());
		app.sendBroadcast(alarm);
		// Delivers the broadcast, which starts the service.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DDTDownloaderService.class.getName(), started.getComponent().getClassName());
		assertNotNull(app.getPackageManager().resolveService(started, 0));
		// Flags 0 and start id 1. The service checks its licence, is refused, and stops itself.
		DDTDownloaderService service = Robolectric.buildService(DDTDownloaderService.class, started).create().startCommand(0, 1).get();
		assertEquals(DownloaderService.STATUS_UNLICENSED, service.getStatus());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
