package com.obsavel.videoeditor.tool;

import java.util.Comparator;

/**
 * Orders chooser items newest first by their modification time (seconds, as text), so the items
 * of one date header sit together.
 */
public class ClipItemComparator implements Comparator<ClipItem> {
    @Override
    public int compare(ClipItem item1, ClipItem item2) {
        long time1 = Long.parseLong(item1.time);
        long time2 = Long.parseLong(item2.time);
        return time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
    }
}
