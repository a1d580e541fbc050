package com.evsavex.testing;

import com.evsavex.game.multiplayer.MultiplayerAndroid;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/** Test shadow of MultiplayerAndroid's native engine calls: queues those of the current singleton. */
@Implements(MultiplayerAndroid.class)
public class ShadowMultiplayerAndroid {
	/**
	 * A blocking queue lets a test wait for calls made on other threads; ShadowPeerSocket adds its
	 * connect tries here too.
	 */
	public static final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
	@RealObject private MultiplayerAndroid self;

	/**
	 * Swapping the singleton and clearing the queue under the same lock that record() holds means
	 * no call from the old instance can land after the clear.
	 */
	public static MultiplayerAndroid fresh() {
		synchronized (calls) {
			ReflectionHelpers.setStaticField(MultiplayerAndroid.class, "instance", ReflectionHelpers.callConstructor(MultiplayerAndroid.class));
			calls.clear();
			return MultiplayerAndroid.Singleton();
		}
	}

	/**
	 * After 5 s this returns a readable string instead of null, so an equality assertion fails
	 * with a clear message.
	 */
	public static String next() throws InterruptedException {
		String call = calls.poll(5, TimeUnit.SECONDS);
		return call == null ? "no call in 5 s" : call;
	}

	/**
	 * Only calls from the current singleton are queued.
	 */
	private void record(String call) {
		synchronized (calls) {
			if (self == MultiplayerAndroid.Singleton())
				calls.add(call);
		}
	}

	@Implementation protected void mpExit() { record("mpExit"); }
	@Implementation protected void mpDisconnected() { record("mpDisconnected"); }
	@Implementation protected void mpFailure() { record("mpFailure"); }
	@Implementation protected void mpHideDisconnectDialog() { record("mpHideDisconnectDialog"); }
	@Implementation protected void mpConnectedToPeer(String name, int id, int myId) { record("mpConnectedToPeer " + name + " " + id + " " + myId); }
	/**
	 * ISO-8859-1 maps each byte to one char, so the first len bytes show as they are.
	 */
	@Implementation protected void mpReceiveMiscData(byte[] data, int len) { record("mpReceiveMiscData " + new String(data, 0, len, StandardCharsets.ISO_8859_1)); }
	/**
	 * Static, so there is no instance to check: it is queued whatever the singleton, and without
	 * the lock.
	 */
	@Implementation protected static void mpIdle() { calls.add("mpIdle"); }
}
