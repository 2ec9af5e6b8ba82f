/*
 * Stores streams as files under the app cache path, each in a namespace subfolder chosen from the
 * key. save writes the stream and removes a partial file if writing fails. The lookup, open and
 * delete methods rebuild the same path from the key, so they agree with save without any shared
 * index.
 */
package com.garvonor.app.common;

import com.garvonor.app.Application;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCache {

	private String mNamespace;

	public FileCache(String namespace) {
		mNamespace = namespace;

	}

	public boolean save(InputStream stream, String key) {
		ensureDirectory(key);
		String path = buildFilePath(key);
		boolean succeeded = false;
		try {
			// If writing fails partway, the half-written file is deleted, so exists will not
			// report a broken entry.
			writeStream(path, stream);
			succeeded = true;
		} catch (IOException e) {
			new File(path).delete();
		}

		return succeeded;
	}

	public String getFilePath(String key) {
		return buildFilePath(key);
	}

	public InputStream openStream(String key) throws FileNotFoundException {
		return new FileInputStream(getFilePath(key));
	}

	public boolean exists(String key) {
		String path = buildFilePath(key);
		File file = new File(path);
		return file.exists();
	}

	public void delete(String key) {
		String path = buildFilePath(key);
		File file = new File(path);
		file.delete();
	}

	private String buildFilePath(String key) {
		// Files are named only by key hash, so two keys with equal hashCode values share one file.
		return directoryFor(key) + "/ut_" + key.hashCode();
	}

	// spreads the cached files over ten sub-folders by key hash
	private String directoryFor(String key) {
		// Math.abs comes after the modulo, so a hash of -23 gives -3 and then folder 3, which
		// keeps folder numbers within 0 to 9.
		int folderNumber = Math.abs(key.hashCode() % 10);
		return Application.getCachePath() + File.separator
				+ mNamespace + "_" + folderNumber + File.separator;
	}

	private void ensureDirectory(String key) {
		File dir = new File(directoryFor(key));
		// mkdir creates only the last folder, so the cache path above it must already exist.
		dir.mkdir();
	}

	public static void writeStream(String path, InputStream response)
			throws IOException {
		BufferedOutputStream bufferedOut = new BufferedOutputStream(new FileOutputStream(path));
		byte[] buffer = new byte[4096];
		int read;
		BufferedInputStream bufferedIn = new BufferedInputStream(response);
		try {
			do {
				// read returns -1 at end of stream, which ends the loop, and a zero-length read
				// simply loops again.
				read = bufferedIn.read(buffer, 0, buffer.length);
				if (read > 0) {
					bufferedOut.write(buffer, 0, read);
				}
			} while (read >= 0);
		} finally {
			bufferedIn.close();
			bufferedOut.close();
		}
	}
}
