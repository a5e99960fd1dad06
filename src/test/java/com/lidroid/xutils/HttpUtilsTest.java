/*
 * Exercises HttpUtils POST sending against an in-process HTTP server on a loopback port, checking
 * both the bytes that arrive and the thread the callback runs on. Each test gets a fresh server
 * from startServer, whose handler records each request's Content-Type and body into received and
 * answers with a small JSON body that echoes the path. The post helper sends one request, then
 * drives Robolectric's main looper until a callback has fired, so the assertions on received and
 * on the returned array run after the exchange is over.
 */
package com.lidroid.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpUtilsTest {

	private HttpServer server;
	private String base;
	/** Content type and body of each request the server got. */
	private final List<String> received = new ArrayList<String>();

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, so repeated runs do not collide; a backlog of 0
		// takes the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The handler runs on the server's thread while the test thread reads the list, so
			// both appends happen under one lock: index 2n holds the n-th request's Content-Type
			// and 2n+1 its body.
			synchronized (received) {
				received.add(exchange.getRequestHeaders().getFirst("Content-Type"));
				received.add(body);
			}
			// Only the exact path /broken answers 500; every other path answers 200, and both
			// carry the same JSON, so a failure still has a body.
			boolean broken = exchange.getRequestURI().getPath().equals("/broken");
			byte[] answer = ("{\"code\":\"1\",\"path\":\"" + exchange.getRequestURI().getPath() + "\"}")
					.getBytes(StandardCharsets.UTF_8);
			// The length argument is the exact body size, so the client gets a fixed
			// Content-Length rather than a chunked reply.
			exchange.sendResponseHeaders(broken ? 500 : 200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		// The address is read after start, so the port is the one the system actually bound.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		// A delay of 0 closes the server at once and frees its port before the next test starts
		// its own.
		server.stop(0);
	}

	/** Sends a POST and returns {result, failure message, "main" if the callback ran on the main thread}. */
	private static String[] post(String url, RequestParams params) throws InterruptedException {
		// Slot 2 doubles as the done flag: both callbacks set it last, so the wait loop ends on
		// success and on failure alike.
		final String[] got = new String[3];
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				got[0] = responseInfo.result;
				got[2] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				got[1] = String.valueOf(msg);
				got[2] = Looper.myLooper() == Looper.getMainLooper() ? "main" : "other";
			}
		});
		// Up to 1000 rounds of 10 ms, about ten seconds. Callbacks posted to the main thread only
		// run when the looper is idled here. On timeout, the array comes back with nulls and the
		// assertions fail.
		for (int i = 0; i < 1000 && got[2] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return got;
	}

	@Test
	public void postsFormAndMultipartBodies() throws Exception {
		RequestParams form = new RequestParams();
		form.addBodyParameter("user_id", "7");
		// The value mixes a non-ASCII character, a space and an ampersand, so the expected body
		// checks UTF-8 percent-encoding, + for the space and %26 for the ampersand.
		form.addBodyParameter("name", "张 a&b");
		String[] got = post(base + "/User/login", form);
		assertEquals("{\"code\":\"1\",\"path\":\"/User/login\"}", got[0]);
		assertEquals("main", got[2]);
		// JUnit makes a new instance for each test, so received starts empty and indexes 0 and 1
		// belong to this first request.
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", received.get(0));
		assertEquals("user_id=7&name=%E5%BC%A0+a%26b", received.get(1));

		File img = File.createTempFile("avatar", ".jpg");
		Files.write(img.toPath(), new byte[] { 'J', 'P', 'G' });
		RequestParams multipart = new RequestParams();
		multipart.addBodyParameter("user_id", "7");
		// Adding a File switches the body from URL-encoded to multipart/form-data.
		multipart.addBodyParameter("img", img);
		got = post(base + "/User/uploadImg", multipart);
		assertEquals("{\"code\":\"1\",\"path\":\"/User/uploadImg\"}", got[0]);
		String type = received.get(2);
		assertTrue(type, type.startsWith("multipart/form-data; boundary="));
		// The boundary is whatever follows the first '=' in the header, and it is used to rebuild
		// the exact expected body.
		String boundary = type.substring(type.indexOf('=') + 1);
		// Parts keep insertion order. The file part carries the temp file's own name and a generic
		// octet-stream type, and the closing delimiter ends with two extra dashes.
		assertEquals("--" + boundary + "\r\nContent-Disposition: form-data; name=\"user_id\"\r\n\r\n7\r\n"
				+ "--" + boundary + "\r\nContent-Disposition: form-data; name=\"img\"; filename=\"" + img.getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\nJPG\r\n--" + boundary + "--\r\n", received.get(3));
	}

	@Test
	public void failuresGoToOnFailureOnTheMainThread() throws Exception {
		// Even empty params go out as a POST. The 500 answer must reach onFailure with a message
		// that begins with the status code, and onSuccess must leave slot 0 null.
		String[] got = post(base + "/broken", new RequestParams());
		assertNull(got[0]);
		assertTrue(got[1], got[1].startsWith("500"));
		assertEquals("main", got[2]);

		int port;
		// Binding port 0 and then closing the socket yields a port that is very likely unused, so
		// the connection is refused.
		try (ServerSocket free = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
			port = free.getLocalPort();
		}
		// A refused connection has no status code, so only a non-null message is required.
		got = post("http://127.0.0.1:" + port + "/User/login", new RequestParams());
		assertNull(got[0]);
		assertNotNull(got[1]);
		assertEquals("main", got[2]);
	}
}
