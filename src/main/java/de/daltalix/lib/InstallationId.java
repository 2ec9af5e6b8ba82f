package de.daltalix.lib;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

/**
 * Creates a random UUID on first use and stores it as daltalix/installation.id under the app's
 * files directory, so later launches read back the same id.
 */
class InstallationId {

	private static String cachedInstallationId = null;

	/**
	 * After the first success the cached id is returned. If reading or writing fails, the error is
	 * logged and null is returned, and the next call tries again.
	 */
	public static String getInstallationId(Context ctx) {
		if (cachedInstallationId != null) {
			return cachedInstallationId;
		}

		File idfileDir = new File(ctx.getFilesDir(), "daltalix");
		if (!idfileDir.exists()) {
			idfileDir.mkdirs();
		}
		File idfile = new File(idfileDir, "installation.id");
		try {
			// An empty file is what a failed write leaves; it gets a new id too.
			if (!idfile.exists() || idfile.length() == 0) {
				writeNewIdFile(idfile);
			}
			// Even a freshly written file is read back, so the cached value always matches what is
			// on disk.
			cachedInstallationId = readIdFile(idfile);
		} catch (Exception e) {
			Logger.error(e + " when reding/writing installationId: " + e.getMessage());
		}

		return cachedInstallationId;
	}

	private static String readIdFile(File idFile) throws IOException {
		RandomAccessFile f = new RandomAccessFile(idFile, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}

	private static void writeNewIdFile(File idFile) throws IOException {
		FileOutputStream f = new FileOutputStream(idFile);
		try {
			f.write(UUID.randomUUID().toString().getBytes());
		} finally {
			f.close();
		}
	}
}
