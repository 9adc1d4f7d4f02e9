/*
 * Orders PaintDraftEntity objects by their time value: ascending by default, or descending when
 * built with order -1.
 */
package com.obsavel.videoeditor.pen;

import org.dradelor.videoeditor.database.PaintDraftEntity;

public class PaintDraftComparator implements java.util.Comparator {
	private int order;

	public PaintDraftComparator(int order) {
		this.order = order;
	}

	private int compareAscending(PaintDraftEntity d1, PaintDraftEntity d2) {
		// Equal times return 0, so ties compare as equal.
		return d1.getTime() > d2.getTime() ? 1 : (d1.getTime() < d2.getTime() ? -1 : 0);
	}

	private int compareDescending(PaintDraftEntity d1, PaintDraftEntity d2) {
		return compareAscending(d2, d1);
	}

	public int compareByOrder(PaintDraftEntity d1, PaintDraftEntity d2) {
		// Only -1 reverses the order; any other value, such as 0 or 1, sorts ascending. Example:
		// times 5 and 9 give -1 ascending and 1 descending.
		return this.order == -1 ? compareDescending(d1, d2)
				: compareAscending(d1, d2);
	}

	@Override
	public int compare(Object o1, Object o2) {
		return compareByOrder((PaintDraftEntity) o1, (PaintDraftEntity) o2);
	}
}
