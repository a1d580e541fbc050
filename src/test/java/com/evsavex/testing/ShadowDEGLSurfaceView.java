package com.evsavex.testing;

import com.evsavex.game.base.views.DEGLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

/** Test shadow of DEGLSurfaceView's native engine calls (keys, motion): records them in {@link Engine}. */
@Implements(DEGLSurfaceView.class)
public class ShadowDEGLSurfaceView extends ShadowGLSurfaceView {
	/**
	 * Each call is recorded with its arguments separated by spaces; returning true reports every
	 * key and motion event as handled.
	 */
	@Implementation protected static boolean nativeOnKeyDown(int device, int key, int player) { Engine.record("nativeOnKeyDown " + device + " " + key + " " + player); return true; }
	@Implementation protected static boolean nativeOnKeyUp(int device, int key, int player) { Engine.record("nativeOnKeyUp " + device + " " + key + " " + player); return true; }
	@Implementation protected static boolean nativeProcessMotion(int device, int motion, float x, float y, int player) { Engine.record("nativeProcessMotion " + device + " " + motion + " " + x + " " + y + " " + player); return true; }
}
