package security.crypto.des.util;

/**
 * Builds a DES key string from a seed.
 */
public class DesKeyUtil {
	/**
	 * The seed's bytes in charset, repeated and cut to 8 bytes per DES pass (24 for 3DES), as a
	 * string in the same charset.
	 */
	public static String generateKey(String seed, int desCount, String charset) throws Exception {
		byte[] seedBytes = seed.getBytes(charset);
		byte[] key = new byte[8 * desCount];
		for (int i = 0; i < key.length; i++) {
			key[i] = seedBytes[i % seedBytes.length];
		}
		return new String(key, charset);
	}
}
