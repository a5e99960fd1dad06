// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: the fields of a request,
// sent url-encoded (UTF-8), or as multipart/form-data when a File is among them.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Text and file fields share one list, in the order they were added. Unlike xUtils 2, this class
 * has no separate query-string parameters and no request headers.
 */
public class RequestParams {

	private static final String BOUNDARY = "----xutils-stand-in-7d1f0a";

	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value == null ? "" : value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
	}

	/** The text fields as name=value&amp;..., url-encoded in UTF-8. */
	public String toQueryString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (values.get(i) instanceof String) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(names.get(i), StandardCharsets.UTF_8)).append('=')
						.append(URLEncoder.encode((String) values.get(i), StandardCharsets.UTF_8));
			}
		}
		return sb.toString();
	}

	/** Sets the content type of conn and writes the fields as its body. */
	public void writeBody(HttpURLConnection conn) throws IOException {
		if (!values.stream().anyMatch(v -> v instanceof File)) {
			byte[] body = toQueryString().getBytes(StandardCharsets.UTF_8);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body);
			}
			return;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		conn.setChunkedStreamingMode(0);
		try (OutputStream out = conn.getOutputStream()) {
			for (int i = 0; i < names.size(); i++) {
				Object value = values.get(i);
				String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"";
				if (value instanceof File) {
					head += "; filename=\"" + ((File) value).getName() + "\"\r\nContent-Type: application/octet-stream";
				}
				out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				if (value instanceof File) {
					Files.copy(((File) value).toPath(), out);
				} else {
					out.write(((String) value).getBytes(StandardCharsets.UTF_8));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
	}
}
