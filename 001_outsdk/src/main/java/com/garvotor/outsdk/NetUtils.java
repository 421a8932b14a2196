package com.garvotor.outsdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * Reading HTTP responses: bodies, cookies and URLs.
 */
public final class NetUtils {

	private NetUtils() {
	}

	/** The entity's body, unpacked when it is gzip or deflate encoded; null for no entity. */
	public static InputStream getContentStream(HttpEntity entity) throws IOException {
		if (entity == null || entity.getContent() == null) {
			return null;
		}
		Header encoding = entity.getContentEncoding();
		String value = encoding == null ? "" : encoding.getValue().toLowerCase();
		if (value.contains("gzip")) {
			return new GZIPInputStream(entity.getContent());
		}
		if (value.contains("deflate")) {
			return new InflaterInputStream(entity.getContent());
		}
		return entity.getContent();
	}

	/** The stream read as UTF-8 text; null for null. */
	public static String readString(InputStream in) throws IOException {
		byte[] bytes = readBytes(in);
		return bytes == null ? null : new String(bytes, "UTF-8");
	}

	/** All bytes of the stream, which is then closed; null when it cannot be read. */
	public static byte[] readBytes(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		} finally {
			StreamUtils.closeQuietly(in);
		}
	}

	/** The name=value part of each Set-Cookie header; null when there is none. */
	public static String[] getCookies(HttpResponse response) {
		List<String> cookies = new ArrayList<String>();
		for (Header header : response.getHeaders("Set-Cookie")) {
			String value = header.getValue();
			int end = value.indexOf(';');
			cookies.add((end < 0 ? value : value.substring(0, end)).trim());
		}
		return cookies.isEmpty() ? null : cookies.toArray(new String[0]);
	}

	/** The URL with spaces and non-ASCII characters percent-encoded as UTF-8. */
	public static String resolveUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (char c : url.trim().toCharArray()) {
			if (c > ' ' && c < 0x7f && c != '"' && c != '<' && c != '>' && c != '|') {
				sb.append(c);
			} else {
				for (byte b : String.valueOf(c).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}
}
