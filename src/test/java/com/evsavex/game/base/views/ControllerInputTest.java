package com.evsavex.game.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.input.InputManager;
import android.os.Environment;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evsavex.ddtrilogy.DDTMainActivity;
import com.evsavex.game.base.activities.DEMainActivity;
import com.evsavex.testing.Engine;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputEvent;
import org.robolectric.shadows.ShadowInputManager;

import tv.ouya.console.api.OuyaController;
import tv.ouya.console.api.OuyaFacade;

/** Keys and gamepad/joystick motion sent to the running game reach the engine through DEGLSurfaceView. */
@RunWith(RobolectricTestRunner.class)
public class ControllerInputTest {
	/**
	 * Events come from device 7, registered with controller number 2, and the engine receives 5 as
	 * its device argument for it.
	 */
	private static final int PAD = 7;
	private static final String FROM_PAD = " 5 ";
	private DDTMainActivity game;

	@After
	public void offOuya() {
		OuyaFacade.setOUYAHardware(null);
	}

	@Before
	public void start() {
		OuyaFacade.setOUYAHardware(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowInputManager input = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(InputManager.class));
		// The gamepad must be registered before the game starts. Both stick axes range -1 to 1
		// with a flat of 0.1, which is why 0.05 later reaches the engine as 0.0.
		input.addInputDevice(new InputDevice.Builder().setId(PAD).setControllerNumber(2).setVendorId(1256).setProductId(40960)
				.setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_DPAD | InputDevice.SOURCE_JOYSTICK)
				.addMotionRange(MotionEvent.AXIS_X, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0)
				.addMotionRange(MotionEvent.AXIS_Y, InputDevice.SOURCE_JOYSTICK, -1, 1, 0.1f, 0, 0).build());
		game = Robolectric.buildActivity(DDTMainActivity.class).setup().get();
		// Startup engine calls are dropped so the exact lists below hold only input.
		Engine.calls.clear();
	}

	@Test
	public void gameKeysReachTheEngineWithDeviceAndPlayer() {
		// Non-short-circuit & dispatches the up event even if the down returns false.
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 0, 0) & key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, 0, 0));
		// Back with Alt held must reach the engine as a 0-key press.
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0, KeyEvent.META_ALT_ON));
		assertEquals(List.of(down(KeyEvent.KEYCODE_BUTTON_A), up(KeyEvent.KEYCODE_BUTTON_A), down(KeyEvent.KEYCODE_0)), Engine.calls);
	}

	@Test
	public void repeatsOtherKeysAndUnknownDevices() {
		// A repeated game key is consumed but not forwarded, while volume and a repeated key
		// release are not consumed.
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, 1, 0));
		assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, 0, 0));
		assertFalse(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 1, 0));
		assertEquals(List.of(), Engine.calls);
		// A KeyEvent built without a device reaches the engine as device -1 with 0 as the last
		// field.
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B)));
		// On OUYA hardware the pad still maps to 5, but the last field becomes 0.
		OuyaFacade.setOUYAHardware("OUYA");
		OuyaController.init(game);
		assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X, 0, 0));
		assertEquals(List.of("nativeOnKeyUp -1 " + KeyEvent.KEYCODE_BUTTON_B + " 0",
				"nativeOnKeyDown 5 " + KeyEvent.KEYCODE_BUTTON_X + " 0"), Engine.calls);
	}

	@Test
	public void dpadHatMotionBecomesKeyPairs() {
		// A hat axis from either source becomes key presses: moving from -1 straight to 1 releases
		// left before pressing right, and 0 releases.
		move(InputDevice.SOURCE_DPAD, 0, 0, -1, 0);
		move(InputDevice.SOURCE_DPAD, 0, 0, 1, 0);
		move(InputDevice.SOURCE_DPAD, 0, 0, 0, 0);
		move(InputDevice.SOURCE_JOYSTICK, 0, 0, 0, -1);
		move(InputDevice.SOURCE_JOYSTICK, 0, 0, 0, 1);
		move(InputDevice.SOURCE_JOYSTICK, 0, 0, 0, 0);
		assertEquals(List.of(down(KeyEvent.KEYCODE_DPAD_LEFT), up(KeyEvent.KEYCODE_DPAD_LEFT), down(KeyEvent.KEYCODE_DPAD_RIGHT),
				up(KeyEvent.KEYCODE_DPAD_RIGHT), down(KeyEvent.KEYCODE_DPAD_UP), up(KeyEvent.KEYCODE_DPAD_UP),
				down(KeyEvent.KEYCODE_DPAD_DOWN), up(KeyEvent.KEYCODE_DPAD_DOWN)), Engine.calls);
	}

	@Test
	public void joystickMotionAsKeysOrToTheEngine() {
		// X at -0.75 presses left, while Y at 0.25 presses nothing.
		assertTrue(move(InputDevice.SOURCE_JOYSTICK, -0.75f, 0.25f, 0, 0));
		assertEquals(List.of(down(KeyEvent.KEYCODE_DPAD_LEFT)), Engine.calls);
		Engine.calls.clear();
		// With this static flag off, raw stick values go to the engine. A repeated identical move
		// sends nothing, Y is negated (0.25 becomes -0.25), and X inside the 0.1 flat becomes 0.0.
		DEMainActivity.mProcessMotionAsKey = false;
		move(InputDevice.SOURCE_JOYSTICK, 0.5f, 0.25f, 0, 0);
		move(InputDevice.SOURCE_JOYSTICK, 0.5f, 0.25f, 0, 0);
		move(InputDevice.SOURCE_JOYSTICK, 0.05f, -0.5f, 0, 0);
		assertEquals(List.of("nativeProcessMotion 5 1 0.5 -0.25 1", "nativeProcessMotion 5 1 0.0 0.5 1"), Engine.calls);
	}

	private boolean key(int action, int key, int repeat, int meta) {
		// Arguments are down time, event time, action, key code, repeat count, meta state, device
		// id and scan code.
		return game.dispatchKeyEvent(new KeyEvent(0, 0, action, key, repeat, meta, PAD, 0));
	}

	private boolean move(int source, float x, float y, float hatX, float hatY) {
		MotionEvent.PointerProperties pointer = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords at = new MotionEvent.PointerCoords();
		at.setAxisValue(MotionEvent.AXIS_X, x);
		at.setAxisValue(MotionEvent.AXIS_Y, y);
		at.setAxisValue(MotionEvent.AXIS_HAT_X, hatX);
		at.setAxisValue(MotionEvent.AXIS_HAT_Y, hatY);
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1,
				new MotionEvent.PointerProperties[] { pointer }, new MotionEvent.PointerCoords[] { at }, 0, 0, 1, 1, PAD, 0, source, 0);
		((ShadowInputEvent) Shadow.extract(e)).setDevice(InputDevice.getDevice(PAD));
		return game.dispatchGenericMotionEvent(e);
	}

	private static String down(int key) {
		return "nativeOnKeyDown" + FROM_PAD + key + " 1";
	}

	private static String up(int key) {
		return "nativeOnKeyUp" + FROM_PAD + key + " 1";
	}
}
