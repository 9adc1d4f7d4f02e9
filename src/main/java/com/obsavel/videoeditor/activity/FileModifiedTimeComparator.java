/*
 * Orders file-info maps, as built with a "lastmodified" string entry, from newest to oldest by
 * parsing that entry as a long; the activity reference is stored but not read here.
 */
package com.obsavel.videoeditor.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Comparator that sorts file map entries by last-modified timestamp, newest first.
 */
public class FileModifiedTimeComparator implements Comparator {

    final SelectVideoByShareActivity activity;

    public FileModifiedTimeComparator(SelectVideoByShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object map1, Object map2) {
        HashMap<String, String> hashMap1 = (HashMap<String, String>) map1;
        HashMap<String, String> hashMap2 = (HashMap<String, String>) map2;
        String time1 = hashMap1.get("lastmodified");
        String time2 = hashMap2.get("lastmodified");
        // Long.valueOf throws NumberFormatException when an entry is missing or not numeric.
        Long value1 = Long.valueOf(time1);
        Long value2 = Long.valueOf(time2);
        // The arguments are swapped so larger timestamps sort first, e.g. 2000 against 1000 gives
        // a negative result and the 2000 entry comes first.
        int result = value2.compareTo(value1);
        if (result == 0) {
            return hashMap1.get("lastmodified").compareTo(hashMap2.get("lastmodified"));
        }
        return result;
    }
}
