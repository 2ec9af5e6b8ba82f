/*
 * Builds MD5 digests and their lowercase hex form, and returns an empty string for null input or
 * any failure.
 */
package de.daltalix.lib;

import java.security.MessageDigest;

final class Md5Hash {

	static String md5Hex(String input) {
		final String md5hex;
		if (input == null) {
			md5hex = "";
		} else {
			// getBytes() uses the platform default charset, so for non-ASCII input the hash
			// depends on that charset.
			final byte[] md5 = md5(input.getBytes());
			if (md5 == null) {
				md5hex = "";
			} else {
				md5hex = new String(toHex(md5));
			}
		}
		return md5hex;
	}

	static byte[] md5(byte[] data) {
		final byte[] hash;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			hash = md.digest();
		} catch (Exception e) {
			Logger.error(e + " when creating md5 hash: " + e.getMessage());
			return null;
		}
		return hash;
	}

	private static String toHex(byte[] buf) {
		try {
			StringBuffer result = new StringBuffer();
			for (int i = 0; i < buf.length; i++) {
				// Masking with 0xFF keeps bytes from being negative: byte -1 becomes 255 and
				// prints as "ff", so 16 digest bytes give 32 characters.
				result.append(String.format("%02x", 0xFF & buf[i]));
			}
			return result.toString();
		} catch (Exception e) {
			Logger.error(e + " while creating hex string from md5 hash: " + e.getMessage());
			return "";
		}
	}
}
