/*
 * Downloads a URL to a local file with a blocking HTTP GET, so it must be called off the UI
 * thread.
 */
package com.evsara.snsutils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SNSFileUtil {
	/** GETs url into path; true only when the whole body of a 200 answer was written. */
	public static boolean loadFileFromUrl(String url, String path) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Any answer other than 200 returns false before the file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// -1 when the server sends no length.
			long expected = conn.getContentLengthLong();
			long written = 0;
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(path)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; written += n) {
					out.write(buf, 0, n);
				}
			}
			// Without a declared length any complete read counts; otherwise a short body, e.g. 3
			// of 5 bytes, returns false though the partial file stays on disk.
			return expected < 0 || written == expected;
		} catch (Exception e) {
			// Network and file errors are printed and turned into false; disconnect still runs in
			// finally.
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
