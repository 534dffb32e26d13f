package com.member;

import android.content.Context;
import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * The member's own account page. post sends an account update as a multipart form: each field of params, and
 * each file of files (form field name to the name of a private file of the app); it returns the server's
 * answer, trimmed.
 */
public class MyInfoEditeFragment extends Fragment {

	public static String post(String url, Map<String, String> params, Map<String, String> files, Context context)
			throws IOException {
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + entry.getValue() + "\r\n")
							.getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (Map.Entry<String, String> entry : files.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + entry.getValue()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					try (InputStream in = context.openFileInput(entry.getValue())) {
						copy(in, out);
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				copy(in, body);
			}
			return body.toString("UTF-8").trim();
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, java.io.OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
