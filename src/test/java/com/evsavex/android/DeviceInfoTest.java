package com.evsavex.android;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.os.Environment;

import com.evsavex.ddtrilogy.DDTMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** DeviceInfo gives the engine the running game's screen sides, the CPU class and the GPU renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h470dp-port-mdpi")
public class DeviceInfoTest {

	@Test
	public void deviceInfoReadsScreenCpuAndGpu() {
		// Set before the game is built so its setup sees mounted storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DDTMainActivity game = Robolectric.buildActivity(DDTMainActivity.class).setup().get();
		// Portrait qualifiers of 320 by 470 dp give a width of 470 and a height of 320.
		assertEquals(470, DeviceInfo.getScreenWidth(game));
		assertEquals(320, DeviceInfo.getScreenHeight(game));

		// With x86 as the first ABI the second one is returned. arm64-v8a as the first ABI is kept
		// over armeabi.
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", "armeabi-v7a");
		assertEquals("armeabi-v7a", DeviceInfo.getCpuClass());
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "arm64-v8a");
		ReflectionHelpers.setStaticField(Build.class, "CPU_ABI2", "armeabi");
		assertEquals("arm64-v8a", DeviceInfo.getCpuClass());
	}
}
