package com.evsavex.ddtrilogy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.evsavex.installer.activities.DEInstallerActivity;
import com.evsavex.utils.StringsLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** DEInstallerActivity.getString and both StringsLoaders, with missing key and missing file. */
@RunWith(RobolectricTestRunner.class)
public class LocalizedStringsTest {
	/**
	 * The nameless entry and the empty button_cancel element must yield nothing, while the named
	 * entries next to them still resolve.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
			+ "\t<string name=\"title_wait\">Please wait</string>\n\t<string name=\"game_name\">Double Dragon Trilogy</string>\n"
			+ "\t<string>nameless</string>\n\t<string name=\"button_cancel\"/>\n</resources>\n";
	/**
	 * Every failed lookup returns this text with nothing appended, whether the key, the element
	 * text or the whole file is missing.
	 */
	private static final String ERROR = "Error loading ";

	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void gameTextComesFromStringsXmlInTheGameDataDirectory() throws Exception {
		// Starting the game creates the files directory; without it Files.writeString below
		// throws.
		Robolectric.buildActivity(DDTMainActivity.class).setup();
		File strings = new File(Environment.getExternalStorageDirectory(), "Android/data/com.evsavex.ddtrilogy/files/strings.xml");
		Files.writeString(strings.toPath(), XML);
		assertEquals("Double Dragon Trilogy", DEInstallerActivity.getString("game_name"));
		assertEquals(ERROR, DEInstallerActivity.getString("button_menu"));
		// A key that just resolved must fail once the file is gone, so answers are not kept
		// between calls.
		assertTrue(strings.delete());
		assertEquals(ERROR, DEInstallerActivity.getString("game_name"));
	}

	@Test
	public void bothLoadersAnswerAlike() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		File good = new File(dir, "strings.xml");
		File broken = new File(dir, "broken.xml");
		Files.writeString(good.toPath(), XML);
		// The element is never closed, so the whole file must fail even though game_name starts
		// with readable text.
		Files.writeString(broken.toPath(), "<resources><string name=\"game_name\">Double");
		String[][] cases = { { good.getPath(), "game_name", "Double Dragon Trilogy" }, { good.getPath(), "yes", ERROR },
				{ good.getPath(), "button_cancel", ERROR },
				{ broken.getPath(), "game_name", ERROR }, { new File(dir, "none.xml").getPath(), "game_name", ERROR } };
		for (String[] c : cases) {
			// The message names file and key, so a failing case in the loop can be identified.
			assertEquals(c[0] + " " + c[1], c[2], new StringsLoader(c[0]).getString(c[1]));
			assertEquals(c[0] + " " + c[1], c[2], new com.evsavex.android.StringsLoader(c[0]).getString(c[1]));
		}
	}
}
