package com.zenratro.examination;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.Server;

/**
 * The backend replacement for the tests: started once per test JVM, before any app class reads
 * NetUtils.MAIN_URL and SCHOOL_IMG_URL (call server() first thing, e.g. from a @BeforeClass or a static block).
 */
public final class TestServer {

	private static Server server;

	private TestServer() {
	}

	public static synchronized Server server() {
		if (server == null) {
			if (System.getProperty("examination.main_url") != null) {
				throw new IllegalStateException("examination.main_url was set before the test server started");
			}
			try {
				server = Server.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("examination.main_url", server.url());
			System.setProperty("examination.school_img_url", server.url() + Server.LOGOS);
		}
		return server;
	}

	/** Runs the main looper until the condition holds (HTTP answers arrive from a background thread). */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (NullPointerException notYet) {
				// a view the answer fills is not there yet
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the backend's answer");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
