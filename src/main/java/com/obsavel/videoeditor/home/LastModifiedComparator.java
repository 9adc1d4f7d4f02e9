/*
 * Orders file maps newest first: each map's "lastmodified" string is parsed as a long and the
 * second is compared with the first, so 2000 sorts before 1000. Equal times fall back to comparing
 * the strings. A missing or non-numeric value throws NumberFormatException.
 */
package com.obsavel.videoeditor.home;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 最新的在最前面
 */
public class LastModifiedComparator implements Comparator {

	final ExportFragment fragment;

	public LastModifiedComparator(ExportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		HashMap hashMap1 = (HashMap) arg0;
		HashMap hashMap2 = (HashMap) arg1;

		String lastmodifiedStr1 = (String) hashMap1.get("lastmodified");
		String lastmodifiedStr2 = (String) hashMap2.get("lastmodified");

		Long lastmodifiedLong1 = Long.valueOf(lastmodifiedStr1);
		Long lastmodifiedLong2 = Long.valueOf(lastmodifiedStr2);

		int comResult = lastmodifiedLong2.compareTo(lastmodifiedLong1);
		if (comResult == 0) {
			return ((String) hashMap1.get("lastmodified")).compareTo((String) hashMap2
					.get("lastmodified"));
		}

		return comResult;
	}
}
