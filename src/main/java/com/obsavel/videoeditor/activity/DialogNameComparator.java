/*
 * Orders file-entry maps by their "name" value, ignoring case; ExportSortNameListener uses it to
 * sort the draft list in place.
 */
package com.obsavel.videoeditor.activity;

import java.util.Comparator;
import java.util.HashMap;

class DialogNameComparator implements Comparator<HashMap<String, String>> {
    final ExportSortNameListener sortActivity;

    DialogNameComparator(ExportSortNameListener sortActivity) {
        this.sortActivity = sortActivity;
    }

    public int compareByName(HashMap<String, String> o1, HashMap<String, String> o2) {
        // An entry with no "name" key throws NullPointerException; "b.mp4" sorts after "A.mp4"
        // because case is ignored.
        return o1.get("name").compareToIgnoreCase(o2.get("name"));
    }

    @Override
    public int compare(HashMap<String, String> o1, HashMap<String, String> o2) {
        return compareByName(o1, o2);
    }
}
