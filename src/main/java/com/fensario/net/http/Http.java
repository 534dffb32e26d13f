package com.fensario.net.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * Sends the tasks' requests over HttpURLConnection and hands back the answer as an HttpResponse.
 */
public class Http {
	private static final int TIMEOUT = 15000;

	/**
	 * Opens a connection to the url with the given request headers (null for none).
	 */
	public static HttpURLConnection prepareHttpConnection(String url, Map<String, String> headers, Context context) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		if (headers != null) {
			for (Map.Entry<String, String> header : headers.entrySet()) {
				if (header.getKey() != null && header.getValue() != null) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
		}
		return connection;
	}

	public static HttpResponse doRequest(String url, String request, String method, Map<String, String> headers, String contentType, Context context) throws IOException, HttpResponseException {
		return doRequest(url, request, false, method, headers, contentType, context);
	}

	/**
	 * request is the body text, or a map of names and values that a GET sends in the query and a
	 * POST as a form. With gzip the server may answer gzipped; the caller then unzips it. An answer
	 * that is no success throws HttpResponseException with its status.
	 */
	@SuppressWarnings("unchecked")
	public static HttpResponse doRequest(String url, Object request, boolean gzip, String method, Map<String, String> headers, String contentType, Context context) throws IOException, HttpResponseException {
		String body = request instanceof Map ? encode((Map<String, String>) request) : (String) request;
		boolean hasBody = body != null && !"GET".equalsIgnoreCase(method) && !"DELETE".equalsIgnoreCase(method);
		if (body != null && !hasBody && !body.isEmpty()) {
			url = url + (url.contains("?") ? "&" : "?") + body;
		}
		HttpURLConnection connection = prepareHttpConnection(url, headers, context);
		connection.setRequestMethod(method == null ? "GET" : method.toUpperCase());
		if (gzip) {
			connection.setRequestProperty("Accept-Encoding", "gzip");
		}
		if (hasBody) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType != null ? contentType
					: "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		int code = connection.getResponseCode();
		if (code < 200 || code >= 300) {
			connection.disconnect();
			throw new HttpResponseException(code);
		}
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			if (header.getKey() != null) {
				for (String value : header.getValue()) {
					response.addHeader(header.getKey(), value);
				}
			}
		}
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(connection.getInputStream());
		entity.setContentLength(connection.getContentLength());
		entity.setContentType(connection.getContentType());
		entity.setContentEncoding(connection.getContentEncoding());
		response.setEntity(entity);
		return response;
	}

	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * Reads the stream to its end as UTF-8 text.
	 */
	public static String getString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int length;
		while ((length = in.read(buffer)) != -1) {
			out.write(buffer, 0, length);
		}
		return out.toString("UTF-8");
	}
}
