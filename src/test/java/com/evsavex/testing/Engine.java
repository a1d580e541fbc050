package com.evsavex.testing;

import java.util.ArrayList;
import java.util.List;

/** What reached the native engine: the test shadows of the JNI methods write each call here. */
public final class Engine {
	/**
	 * Shared by all shadows and never cleared here; each test clears it in setUp.
	 */
	public static final List<String> calls = new ArrayList<>();

	private Engine() {}

	public static void record(String call) {
		calls.add(call);
	}

	/**
	 * Matches the exact name or the name plus a space, so "finishPaymentX" is not taken for
	 * "finishPayment".
	 */
	public static List<String> callsOf(String name) {
		List<String> found = new ArrayList<>();
		for (String call : calls)
			if (call.equals(name) || call.startsWith(name + " "))
				found.add(call);
		return found;
	}
}
