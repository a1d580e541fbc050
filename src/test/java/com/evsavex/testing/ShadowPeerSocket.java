package com.evsavex.testing;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** Test shadow of BluetoothSocket: refuses as many connects as a test asks, queuing each try with the engine calls. */
@Implements(BluetoothSocket.class)
public class ShadowPeerSocket extends ShadowBluetoothSocket {
	/**
	 * How many of the next connect() calls to refuse; at 0 connects go through.
	 */
	public static volatile int refusals;

	@Implementation
	@Override
	protected void connect() throws IOException {
		// Each refused try is queued with the multiplayer calls, so a test sees it in order among
		// the engine calls.
		if (refusals > 0) {
			refusals--;
			ShadowMultiplayerAndroid.calls.add("connect refused");
			throw new IOException("refused");
		}
		super.connect();
	}
}
