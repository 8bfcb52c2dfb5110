package com.dorvaro.shootingtarget;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	/**
	 * An HTTP GET of url. Returns the body, or "" when the request fails.
	 */
	public static String requestGetResponse(String url, int connectTimeout, int readTimeout) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			return new String(readAll(connection.getInputStream()), "utf-8");
		} catch (IOException e) {
			Log.e("Network", "request failed: " + url, e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
