package org.melvetor.danmaku.helper;

import java.text.DecimalFormat;

/** Time and price formatting for the players and lists. */
public class SystemUtility {
    /** hh:mm:ss, or --:--:-- for a negative time. */
    public static String getTimeString(int ms) {
        if (ms < 0) {
            return "--:--:--";
        }
        int s = ms / 1000;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** mm:ss (minutes not wrapped at an hour). */
    public static String getTimeMinSecFormt(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    public static String formatDoublePrice(double price, String pattern) {
        return new DecimalFormat(pattern).format(price);
    }
}
