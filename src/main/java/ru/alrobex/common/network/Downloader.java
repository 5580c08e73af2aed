package ru.alrobex.common.network;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	/**
	 * HTTP GET of the url
	 * 
	 * @param url - the url
	 * @return the response body, or null on any failure
	 */
	public static String getFileFromUrl(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// Any status but 200 gives null, the same as an I/O failure.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				// The body is decoded as UTF-8 whatever charset the server declares.
				Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
				StringBuilder body = new StringBuilder();
				char[] buffer = new char[4096];
				int count;
				while ((count = reader.read(buffer)) != -1) {
					body.append(buffer, 0, count);
				}
				return body.toString();
			} finally {
				// Runs on every path once the connection is open, including the early null return.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
