/*
 * Sends a form-encoded POST to the test server's base URL plus the given path, the way the bundled
 * pages do, and parses the reply body as one JSON object. The request body is written and closed
 * before the reply is read.
 */
package com.zenratro.examination.qa;

import com.zenratro.examination.TestServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** What the bundled pages send: a form POST to the backend replacement, its answer parsed. */
public final class QaHttp {

	private QaHttp() {
	}

	public static JSONObject post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.server().url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws for an HTTP status of 400 or above, so an error reply fails the
		// caller instead of being parsed.
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
