/*
 * Persists JSON arrays of events in two files, each replaced wholesale on every write. The archive
 * holds the cache that awaits a send, and the pending file holds the batch being sent. Reads and
 * writes log I/O and parse errors and carry on, so a failed read looks the same as an empty array.
 */
package de.daltalix.lib;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONArray;

/**
 * Keeps events on disk under the app's files directory in two files: daltalix/archive.json holds
 * the unsent cache, daltalix/pending.json the batch an EventSender is sending.
 */
final class EventArchive {

	private final File archiveFile;
	private final File pendingFile;

	EventArchive(Context context) {
		File dir = new File(context.getFilesDir(), "daltalix");
		// The directory is created up front because FileOutputStream does not create missing
		// parent directories.
		dir.mkdirs();
		archiveFile = new File(dir, "archive.json");
		pendingFile = new File(dir, "pending.json");
	}

	/** Replaces the archive with the given events. */
	void archive(JSONArray events) {
		write(archiveFile, events);
	}

	/** Reads the archive without removing it; an empty array when there is none. */
	JSONArray unarchive() {
		return read(archiveFile);
	}

	void storePending(JSONArray events) {
		write(pendingFile, events);
	}

	boolean hasPending() {
		return pendingFile.exists();
	}

	JSONArray getPending() {
		return read(pendingFile);
	}

	void clearPending() {
		pendingFile.delete();
	}

	private static void write(File file, JSONArray events) {
		try {
			// Opening without append truncates the file, which is why each write replaces the
			// earlier content.
			FileOutputStream out = new FileOutputStream(file);
			out.write(events.toString().getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Logger.error(e + " when writing " + file.getName() + ": " + e.getMessage());
		}
	}

	private static JSONArray read(File file) {
		if (file.exists()) {
			try {
				RandomAccessFile f = new RandomAccessFile(file, "r");
				byte[] bytes = new byte[(int) f.length()];
				f.readFully(bytes);
				f.close();
				// A corrupt file is logged and treated as empty but is not deleted, so it is read
				// again on the next call.
				return new JSONArray(new String(bytes, "UTF-8"));
			} catch (Exception e) {
				Logger.error(e + " when reading " + file.getName() + ": " + e.getMessage());
			}
		}
		return new JSONArray();
	}
}
