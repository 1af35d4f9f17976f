/*
 * Builder-style wrapper around HttpURLConnection. The setters record the URL, method, headers,
 * body and timeouts; send opens and configures the connection, writes any body, follows at most
 * one extra redirect and hands the connection to HttpResponse. The redirected flag stays set once
 * used, so each request goes through a fresh instance from create().
 */
package com.up.ads.tool.http;

import android.text.TextUtils;

import com.up.ads.ids.IdentifierCache;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpRequest {

	private HttpURLConnection connection;
	private URL url;
	/**
	 * Defaults, in milliseconds: 10 s to connect and 15 s to read.
	 */
	private int connectTimeout = 10000;
	private int readTimeout = 15000;
	private boolean useCaches = false;
	private boolean redirected = false;
	private String method = IdentifierCache.GET;
	private String body = null;
	private String contentType = null;
	private String bodyContentType = null;
	private Map<String, String> headers = new ConcurrentHashMap<String, String>();

	private HttpRequest() {
	}
	public static HttpRequest create() {
		return new HttpRequest();
	}
	public HttpRequest addHeader(String k, String v) {
		// Empty keys and null values are dropped, since ConcurrentHashMap would reject a null
		// value.
		if (!TextUtils.isEmpty(k) && v != null) {
			headers.put(k, v);
		}
		return this;
	}

	public HttpRequest setContentType(String contentType) {
		this.contentType = contentType;
		return this;
	}

	public HttpRequest setBodyContentType(String bodyContentType) {
		this.bodyContentType = bodyContentType;
		return this;
	}

	public HttpRequest setBody(String body) {
		this.body = body;
		return this;
	}

	public HttpRequest setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
		return this;
	}
	public HttpRequest setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
		return this;
	}
	public HttpRequest setMethod(String method) {
		this.method = method;
		return this;
	}

	/**
	 * Parses at once, so a malformed URL fails here with MalformedURLException rather than in
	 * send.
	 */
	public HttpRequest setUrl(String url) throws MalformedURLException {
		this.url = new URL(url);
		return this;
	}

	public HttpResponse send() throws Exception {
		if (this.url == null) {
			throw new IOException("URL is empty");
		}
		execute();
		return new HttpResponse(connection);
	}

	private void execute() throws Exception {
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			connection.setUseCaches(useCaches);
			connection.setRequestMethod(method);
			connection.setInstanceFollowRedirects(true);
			if (contentType != null) {
				// Set before the custom headers, so an addHeader entry with the same key replaces
				// it.
				connection.setRequestProperty(IdentifierCache.HEADER_CONTENT_TYPE, contentType);
			}
			if (headers != null && !headers.isEmpty()) {
				for (String k : headers.keySet()) {
					connection.setRequestProperty(k, headers.get(k));
				}
			}
			// Only GET, HEAD and POST change doOutput, and other methods keep the connection's
			// default.
			if (IdentifierCache.GET.equals(method) || IdentifierCache.HEAD.equals(method)) {
				connection.setDoOutput(false);
			} else if (IdentifierCache.POST.equals(method)) {
				connection.setDoOutput(true);
			}
			if (body != null) {
				if (bodyContentType != null) {
					connection.setRequestProperty(IdentifierCache.HEADER_BODY_TYPE, bodyContentType);
				} else {
					connection.setRequestProperty(IdentifierCache.HEADER_BODY_TYPE, IdentifierCache.DEFAULT_BODY_TYPE);
				}
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes(IdentifierCache.CHARSET));
				out.close();
			}
			// 3xx 时手动跟随一次重定向
			if (connection.getResponseCode() >= HttpURLConnection.HTTP_MULT_CHOICE
				&& connection.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
				String location = connection.getHeaderField(IdentifierCache.HEADER_LOCATION);
				if (TextUtils.isEmpty(location)) {
					location = connection.getHeaderField(IdentifierCache.HEADER_LOCATION_LOWER);
				}
				// A 3xx that reaches this point gets one manual hop to Location, checked in both
				// spellings, and redirected blocks a second hop. The stored body is sent again to
				// the new URL.
				if (!redirected && !TextUtils.isEmpty(location)) {
					redirected = true;
					setUrl(location);
					execute();
				}
			}
		} catch (Exception e) {
			// Exceptions keep their own type, so callers can catch UnknownHostException, while
			// other Throwables are wrapped in Exception.
			throw e;
		} catch (Throwable e) {
			throw new Exception(e);
		}
	}
}
