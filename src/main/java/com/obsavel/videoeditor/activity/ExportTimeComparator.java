/*
 * Sorts file-entry maps by their "lastmodified" text parsed as a long millisecond value;
 * ExportSortTimeListener uses it to order the draft list.
 */
package com.obsavel.videoeditor.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders items by last-modified time, newest first.
 */
public class ExportTimeComparator implements Comparator<HashMap<String, String>> {
    final ExportActivity activity;

    public ExportTimeComparator(ExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
        String tempTime1 = o1.get("lastmodified");
        String tempTime2 = o2.get("lastmodified");
        // A missing or non-numeric "lastmodified" throws NumberFormatException.
        Long long1 = Long.valueOf(tempTime1);
        // The second entry is compared to the first: with o1=1000 and o2=2000 the result is
        // positive, so o1 sorts after o2.
        int vSize = Long.valueOf(tempTime2).compareTo(long1);
        if (vSize == 0) {
            // On a numeric tie the raw strings are compared as a fallback.
            return o1.get("lastmodified").compareTo(o2.get("lastmodified"));
        } else {
            return vSize;
        }
    }
}
