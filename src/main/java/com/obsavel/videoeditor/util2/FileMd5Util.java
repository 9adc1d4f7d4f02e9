/*
 * Computes the MD5 digest of a file and renders digest bytes as uppercase hexadecimal. md5File
 * streams the file through a MessageDigest in 1024-byte chunks, then passes the 16-byte result to
 * toHex, which turns it into a 32-character string.
 */
package com.obsavel.videoeditor.util2;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 
 * @Description 计算文件的MD5值
 *
 */
public class FileMd5Util {
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	public static String md5File(String path) {
		try {
			InputStream inputStream = new FileInputStream(path);
			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] bytes = new byte[1024];
			int byteCount;
			while ((byteCount = inputStream.read(bytes)) > 0) {
				digester.update(bytes, 0, byteCount);
			}
			inputStream.close();
			return toHex(digester.digest());
		} catch (Exception e) {
			System.out.println("error");
		}
		// Reached only after an exception, such as a missing file, so callers get null instead of
		// a hash.
		return null;
	}

	public static String toHex(byte[] bytes) {
		StringBuilder ret = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			// High nibble first: byte 0x3C yields '3' then 'C', and masking keeps negative bytes
			// within 0..15.
			ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
			ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
		}
		return ret.toString();
	}
}
