/*
 * Null-safe, case-sensitive checks that a bare extension or a file name names one of five audio
 * types.
 */
package com.obsavel.videoeditor.util2;

public class AudioExtensionUtil {

    /**
     * Expects the extension without its dot, so "mp3" matches but ".mp3" and "MP3" do not.
     */
    public static boolean isAudioExtension(String extension) {
        if (extension == null) {
            return false;
        }
        boolean isCurrentExtension = false;
        if (extension.equals("mp3") || extension.equals("aac")
                || extension.equals("3ga") || extension.equals("m4a")||extension.equals("3gp")) {
            isCurrentExtension = true;
        }
        return isCurrentExtension;
    }

    public static boolean isAudioFileName(String fileName) {
        if (fileName == null) {
            return false;
        }
        // Compares dotted suffixes, so "song.MP3" or a name without a dot returns false.
        boolean isAudio = fileName.endsWith(".mp3") || fileName.endsWith(".aac")
                || fileName.endsWith(".3ga") || fileName.endsWith(".m4a")||fileName.endsWith(".3gp");
        return isAudio;

    }

}
