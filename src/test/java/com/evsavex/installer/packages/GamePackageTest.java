package com.evsavex.installer.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** A game package's marker comes from its file name and size; an APK package takes its size from the file. */
public class GamePackageTest {

	@Test
	public void markerFollowsFileAndSizeAndApkSizeComesFromTheFile() throws Exception {
		File apk = File.createTempFile("game", ".apk");
		apk.deleteOnExit();
		Files.write(apk.toPath(), new byte[1000]);
		String url = "http://127.0.0.1/game.apk";
		// The marker starts with "." and changes with the size alone: 1000 and 1001 give different
		// markers.
		GamePackage listed = new GamePackage("game", url, apk.getPath(), 1000, "md5");
		assertTrue(listed.getMarker().startsWith("."));
		assertNotEquals(listed.getMarker(), new GamePackage("game", url, apk.getPath(), 1001, "md5").getMarker());

		// With "APK" as the URL, the size is read from the file: 0 is given and 1000 is read. The
		// marker then matches the listed package of size 1000.
		GamePackage local = new GamePackage("game", "APK", apk.getPath(), 0, "md5");
		assertEquals(1000, local.getSize());
		assertEquals(listed.getMarker(), local.getMarker());
		// A missing file gives size 0, whatever size is passed.
		assertEquals(0, new GamePackage("game", "APK", apk.getPath() + ".missing", 1000, "md5").getSize());
	}
}
