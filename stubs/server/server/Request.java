/*
 * Part of the replacement of the app's backend (see Server): one parsed request. Parameters come
 * from the query string and from a form-encoded or multipart body; a bare key or an empty value
 * counts as absent. File parts of a multipart body are kept apart.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Request {

	private final Map<String, String> params = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	Request(String query, String contentType, byte[] body) throws UnsupportedEncodingException {
		if (query != null) {
			parseForm(query);
		}
		if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
			parseMultipart(contentType, body);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		}
	}

	/** The parameter, or "" when it is missing, bare or empty. */
	public String param(String name) {
		String v = params.get(name);
		return v == null ? "" : v.trim();
	}

	/** The parameter, or def when it is missing, bare or empty. */
	public String param(String name, String def) {
		String v = param(name);
		return v.isEmpty() ? def : v;
	}

	/** The page parameter as a number; missing, empty or not a number gives 1. */
	public int page() {
		try {
			return Math.max(1, Integer.parseInt(param("page")));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** The bytes of a file part, or null. */
	public byte[] file(String name) {
		return files.get(name);
	}

	private void parseForm(String form) throws UnsupportedEncodingException {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			params.put(key, value);
		}
	}

	private void parseMultipart(String contentType, byte[] body) {
		String boundary = null;
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("boundary=")) {
				boundary = part.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return;
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			part(Arrays.copyOfRange(body, start, next));
			at = next;
		}
	}

	/** One part between two delimiters: CRLF, headers, blank line, content, CRLF. */
	private void part(byte[] raw) {
		byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int split = indexOf(raw, crlf2, 0);
		if (split < 0) {
			return;
		}
		String headers = new String(raw, 0, split, StandardCharsets.UTF_8);
		int end = raw.length;
		if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') {
			end -= 2;
		}
		byte[] content = Arrays.copyOfRange(raw, split + 4, Math.max(split + 4, end));
		String name = headerParam(headers, "name");
		String fileName = headerParam(headers, "filename");
		if (name == null) {
			return;
		}
		if (fileName != null) {
			files.put(name, content);
		} else {
			params.put(name, new String(content, StandardCharsets.UTF_8));
		}
	}

	/** A key="value" pair of the Content-Disposition header, or null. */
	private static String headerParam(String headers, String key) {
		for (String line : headers.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition:")) {
				continue;
			}
			for (String piece : line.split(";")) {
				piece = piece.trim();
				if (piece.startsWith(key + "=")) {
					return piece.substring(key.length() + 1).replace("\"", "");
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
