/*
 * Static file helpers for reading text, copying files and taking extensions. Only
 * readStreamToString lets its failures propagate; the others log them.
 */
package com.obsavel.videoeditor.util;

import android.text.TextUtils;

import com.obsavel.videoeditor.tool.EdLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * Reads to end of stream in 1 KB chunks and decodes the bytes as UTF-8. On success it closes
     * the given stream, so callers must not reuse it.
     */
    public static String readStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int len;
        byte[] buf = new byte[1024];
        while ((len = is.read(buf)) != -1) {
            baos.write(buf, 0, len);
        }
        baos.close();
        is.close();
        return new String(baos.toByteArray(), "UTF-8");
    }

    /**
     * Returns null for a null or missing path or any read error. The second close after
     * readStreamToString has no further effect on a FileInputStream.
     */
    public static String readFileToString(String filePath) {
        String result = null;

        if (filePath != null && new File(filePath).exists()) {
            try {
                FileInputStream fis = new FileInputStream(filePath);

                String content = FileUtils.readStreamToString(fis);
                fis.close();
                result = content;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Copies in 1444-byte chunks, logging the running byte total per chunk and overwriting any
     * existing target. A missing source does nothing.
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                FileOutputStream fs = null;
                try {
                    fs = new FileOutputStream(newPath);
                    byte[] buffer = new byte[1444];
                    while ((byteread = inStream.read(buffer)) != -1) {
                        bytesum += byteread;
                        EdLog.logInfo(null, bytesum + "");
                        fs.write(buffer, 0, byteread);
                    }
                } finally {
                    // The nested finally still closes the output if closing the input throws.
                    try {
                        inStream.close();
                    } finally {
                        if (fs != null) {
                            fs.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            EdLog.logInfo(null, "复制单个文件操作出错");
            e.printStackTrace();

        }
    }

    /**
     * Returns the text after the last dot: "clips/a.mp4" gives "mp4", "a.b/c" gives "b/c", and a
     * path with no dot comes back whole.
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        return path.substring(path.lastIndexOf('.') + 1);
    }
}
