/*
 * Sends a form-encoded POST with HttpURLConnection and returns the whole response body as one
 * string.
 */
package com.meldaren.dailymath.utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

public class HttpUtils {

	/** Posts params form-encoded; the response body, or "" on any failure. */
	public static String submitPostData(String url, Map<String, String> params, String encode) {
		try {
			StringBuilder body = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// Only values are URL-encoded, not keys. "&" goes before every pair but the first,
				// so {ch=a, type=b} gives "ch=a&type=b", in the map's iteration order.
				body.append(body.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
						.append(URLEncoder.encode(entry.getValue(), encode));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// Enabling output makes HttpURLConnection send a POST.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.toString().getBytes(encode));
			}
			// The "\A" delimiter makes the whole stream a single token. An empty body makes next()
			// throw, which the catch turns into "".
			return new Scanner(connection.getInputStream(), encode).useDelimiter("\\A").next();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
