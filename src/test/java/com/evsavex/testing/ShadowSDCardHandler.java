package com.evsavex.testing;

import com.evsavex.utils.SDCardHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/** Test shadow of SDCardHandler's native engine calls: records them in {@link Engine}. */
@Implements(SDCardHandler.class)
public class ShadowSDCardHandler extends ShadowBroadcastReceiver {
	/**
	 * Recorded by name only, so a test reads mounts and unmounts in order from Engine.calls.
	 */
	@Implementation protected static void nativeMount() { Engine.record("nativeMount"); }
	@Implementation protected static void nativeUnmount() { Engine.record("nativeUnmount"); }
}
