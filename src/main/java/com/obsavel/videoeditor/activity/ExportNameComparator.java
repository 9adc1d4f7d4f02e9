/*
 * Orders file-entry maps by their "name" value, ignoring case, using the same rule as
 * DialogNameComparator.
 */
package com.obsavel.videoeditor.activity;

import java.util.Comparator;
import java.util.HashMap;

class ExportNameComparator implements Comparator<HashMap<String, String>> {
    final ExportActivity activity;

    ExportNameComparator(ExportActivity activity) {
        this.activity = activity;
    }

    public int compareByName(HashMap<String, String> o1, HashMap<String, String> o2) {
        // An entry with no "name" key throws NullPointerException; "Clip.mp4" and "clip.mp4"
        // compare as equal.
        return o1.get("name").compareToIgnoreCase(o2.get("name"));
    }

    @Override
    public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
        return compareByName(o1, o2);
    }
}
