/*
 * Downloads one file over HTTP to the matching path under /sdcard on a worker thread, blocking the
 * caller until the transfer ends and rethrowing any failure from it. SERVER_URL is a mutable
 * static, and the tests point it at their own server's port.
 */
package com.brarevio.Quran_Indonesian_Free;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches recitation data from the server: <server><folder>/<file> into /sdcard<folder>/<file>. */
public class FileDownload {
	/** The recitation server: the stand-in of stubs/ on this machine (README). */
	public static String SERVER_URL = "http://localhost:8642";

	public static void Download(String folder, String fileName) throws Exception {
		// Spaces become %20 so that names with spaces form a valid URL, e.g. folder
		// /QuranDataNew/Pointers with file "Sheikh Sudais.twa".
		final URL url = new URL(SERVER_URL + (folder + "/" + fileName).replace(" ", "%20"));
		final File file = new File("/sdcard" + folder, fileName);
		// A one-element array lets the anonymous Runnable hand its exception back, since it can
		// only capture effectively final locals.
		final Exception[] failure = new Exception[1];
		// Android refuses network calls on the UI thread: the transfer runs on a thread this one waits for.
		Thread transfer = new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Any status other than 200 fails before any file or folder is created.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException(url + ": HTTP " + connection.getResponseCode());
					}
					// Creates the target folder tree on first use.
					file.getParentFile().mkdirs();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		transfer.start();
		// join makes the call synchronous: on return, either the file is written or failure[0]
		// holds the cause.
		transfer.join();
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
