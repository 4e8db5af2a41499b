package com.yixia.upload.client;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the request headers for one connection in two maps, custom and base, and writes both
 * onto an HttpURLConnection.
 */
public class Headers {
	public static final String AMAZON_PREFIX = "x-amz-";

	/**
	 * HTTP header for copy source.
	 */
	public static final String AMZ_COPY_SOURCE = AMAZON_PREFIX
			+ "copy-source";

	/**
	 * HTTP header for cache control
	 */
	public static final String CACHE_CONTROL = "Cache-Control";

	/**
	 * HTTP header for content disposition
	 */
	public static final String CONTENT_DISPOSITION = "Content-Disposition";

	/**
	 * HTTP header for content encoding
	 */
	public static final String CONTENT_ENCODING = "Content-Encoding";

	/**
	 * HTTP header for content length
	 */
	public static final String CONTENT_LENGTH = "Content-Length";

	/**
	 * HTTP header for content MD5
	 */
	public static final String CONTENT_MD5 = "Content-MD5";

	/**
	 * HTTP header for date
	 */
	public static final String DATE = "Date";

	/**
	 * HTTP header for content type
	 */
	public static final String CONTENT_TYPE = "Content-Type";

	/**
	 * HTTP header for ETAG
	 */
	public static final String ETAG = "ETag";

	/**
	 * HTTP header for last modified
	 */
	public static final String LAST_MODIFIED = "Last-Modified";

	public static final String SERVER = "Server";

	public static final String SINA_PREFIX = "x-sina-";

	public static final String SINA_LENGTH = "s-sina-length";

	public static final String SINA_SHA1 = "s-sina-sha1";

	private Map<String, String> customHeaders = new HashMap<String, String>();
	private Map<String, String> baseHeaders = new HashMap<String, String>();

	/**
	 * Copies every header onto the connection. The base map is merged after the custom map, so a
	 * base value replaces a custom one with the same name.
	 */
	void applyHeaders(HttpURLConnection conn)
			throws UnsupportedEncodingException {
		Map<String, String> headers = new HashMap<String, String>();

		headers.putAll(customHeaders);
		headers.putAll(baseHeaders);

		for (String headerName : headers.keySet()) {
			// Encodes and then decodes the value as UTF-8, so the text passed on matches the
			// stored value.
			String headerValue = new String(headers.get(headerName).getBytes(
					"UTF-8"), "UTF-8");
			conn.setRequestProperty(headerName, headerValue);
		}
	}

	/**
	 * Swaps in a new empty map instead of clearing the old one. A map held elsewhere keeps its
	 * entries.
	 */
	void clearBaseHeaders() {
		this.baseHeaders = new HashMap<String, String>();
	}

	void clearCustomHeaders() {
		this.customHeaders = new HashMap<String, String>();
	}

	/**
	 * A second call with the same key overwrites the earlier value.
	 */
	void addCustomHeader(String key, String value) {
		this.customHeaders.put(key, value);
	}
}
