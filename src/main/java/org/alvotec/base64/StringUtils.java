/*
 * Converts between byte arrays and strings by charset name. Null passes through as null, and an
 * UnsupportedEncodingException becomes an unchecked IllegalStateException whose message starts
 * with the charset name.
 */
package org.alvotec.base64;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    private static IllegalStateException unsupportedCharset(String charset, UnsupportedEncodingException e) {
        return new IllegalStateException(charset + ": " + e);
    }

    /**
     * Java requires every platform to support UTF-8, so this path does not reach the charset
     * exception.
     */
    public static String newStringUtf8(byte[] bytes) {
        return newString(bytes, "UTF-8");
    }

    public static String newString(byte[] bytes, String charset) {
        try {
            return bytes == null ? null : new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw unsupportedCharset(charset, e);
        }
    }

    public static byte[] getBytes(String string, String charset) {
        try {
            return string == null ? null : string.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw unsupportedCharset(charset, e);
        }
    }
}
