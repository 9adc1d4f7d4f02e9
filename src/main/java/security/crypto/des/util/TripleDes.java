package security.crypto.des.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * DESede/ECB/PKCS5Padding with a 24-byte key.
 */
public class TripleDes {
	private static final String TRANSFORMATION = "DESede/ECB/PKCS5Padding";

	public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
		return run(Cipher.ENCRYPT_MODE, key, data);
	}

	private static byte[] run(int mode, byte[] key, byte[] data) throws Exception {
		SecretKey secretKey = SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(mode, secretKey);
		return cipher.doFinal(data);
	}
}
