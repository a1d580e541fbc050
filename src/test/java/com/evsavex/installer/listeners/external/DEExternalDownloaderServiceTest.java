package com.evsavex.installer.listeners.external;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The package download service downloads each listed URL into the cache and reports its progress or the error. */
@RunWith(RobolectricTestRunner.class)
public class DEExternalDownloaderServiceTest {

	@Test
	public void downloadsEachUrlIntoTheCacheAndReportsErrors() throws Exception {
		File source = File.createTempFile("pack", ".bin");
		source.deleteOnExit();
		byte[] data = new byte[3000];
		Arrays.fill(data, (byte) 7);
		Files.write(source.toPath(), data);
		List<String> reports = new ArrayList<>(), errors = new ArrayList<>();
		// Each report is flattened to "status size length hasTime"; keys absent from the bundle
		// read as 0 or false.
		ResultReceiver receiver = new ResultReceiver(null) {
			@Override protected void onReceiveResult(int status, Bundle b) {
				reports.add(status + " " + b.getLong("size") + " " + b.getInt("length") + " " + b.containsKey("time"));
				if (b.containsKey("error"))
					errors.add(b.getString("error"));
			}
		};
		// A URL to a file that does not exist, listed first, so its failure comes before the good
		// download.
		File missing = new File(source.getPath() + ".missing");
		// files, urls and sizes are parallel lists: entry i of each describes the same download.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DEExternalDownloaderService.class)
				.putExtra("receiver", receiver)
				.putExtra("files", new ArrayList<>(Arrays.asList("lost.bin", "pack.bin")))
				.putExtra("urls", new ArrayList<>(Arrays.asList(missing.toURI().toString(), source.toURI().toString())))
				.putExtra("sizes", new ArrayList<>(Arrays.asList(10L, 3000L)));
		// Fails unless the service is declared in the manifest.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0));

		DEExternalDownloaderService service = Robolectric.buildIntentService(DEExternalDownloaderService.class, intent).create().handleIntent().get();
		// Each file gets a status-1 report with its listed size; the missing one ends with status
		// 0, the good one with status 2, length 3000 and a time, and a final status 3 follows.
		assertEquals(Arrays.asList("1 10 0 false", "0 0 0 false", "1 3000 0 false", "2 0 3000 true", "3 0 0 false"), reports);
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).contains(missing.getPath()));
		// The good download lands in the cache under its listed name; the failed one leaves no
		// file.
		assertArrayEquals(data, Files.readAllBytes(new File(service.getCacheDir(), "pack.bin").toPath()));
		assertFalse(new File(service.getCacheDir(), "lost.bin").exists());
		// The service stops itself once the last URL is done.
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
