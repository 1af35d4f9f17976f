/*
 * Wraps a connected HttpURLConnection and reads its response into a string or a file. Both readers
 * disconnect when done, so each response can be read only once.
 */
package com.up.ads.tool.http;

import com.up.ads.analysis.util.FileUtils;
import com.up.ads.ids.IdentifierCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class HttpResponse {

	private HttpURLConnection connection;
	
	public HttpResponse(HttpURLConnection connection) throws IOException  {
		if (connection != null) {
			this.connection = connection;
		} else {
			throw new IOException("HttpURLConnection is null");
		}
	}

	public String readBody() {
		String body = "";
		try {
			// Reads in 1 KB chunks and decodes with IdentifierCache.CHARSET. Any failure,
			// including an error status where getInputStream throws, gives an empty string.
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream writer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			while ((read = is.read(buffer)) != -1)
				writer.write(buffer, 0, read);
			body = new String(writer.toString(IdentifierCache.CHARSET));
			is.close();
			writer.close();
		} catch (Throwable e) {
		} finally {
			disconnect();
		}
		return body;
	}

	/**
	 * 把应答内容存到文件
	 */
	public void saveTo(File file) throws IOException {
		// Unlike readBody, failures here propagate as IOException. Both streams close before the
		// finally block disconnects.
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
			FileUtils.copy(in, out);
		} finally {
			disconnect();
		}
	}

	public void disconnect() {
		try {
			connection.disconnect();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
