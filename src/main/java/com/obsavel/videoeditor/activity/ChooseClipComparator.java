package com.obsavel.videoeditor.activity;

import java.util.Comparator;

import com.obsavel.videoeditor.tool.MediaFolder;

/**
 * Compares media folders by item count or by name.
 */
class ChooseClipComparator implements Comparator {
	/**
	 * Parent activity.
	 */
	final EditorChooseActivityNew activity;
	/**
	 * Sorty type of clips.
	 */
	private final int sortType;
	/**
	 * Constructor.
	 * @param act parent activity.
	 * @param sortType type of sort.
	 */
	ChooseClipComparator(EditorChooseActivityNew act, int sortType) {
		activity = act;
		this.sortType = sortType;
	}
	/**
	 * Compare between two folders.
	 * @param folder1 First folder.
	 * @param folder2 Second folder.
	 * @return the comparison result; 1 for an unknown sort type.
	 */
	public int compareClips(MediaFolder folder1, MediaFolder folder2) {
		// Unknown sort types return 1 for every pair, which gives no consistent order.
		int result = 1;
		if (this.sortType == 0) {
			// 降序
			result = folder2.files.size()
					- folder1.files.size();
		} else if (this.sortType == 1) {
			// Name order is case-sensitive String order, and a null name throws.
			result = folder1.name.compareTo(folder2.name);
		}
		return result;
	}
	/**
	 * The interface implementation.
	 */
	@Override
	public int compare(Object arg0, Object arg1) {
		// Only MediaFolder elements may be sorted. Anything else throws ClassCastException.
		MediaFolder folder1 = (MediaFolder) arg0;
		MediaFolder folder2 = (MediaFolder) arg1;
		return compareClips(folder1, folder2);
	}
}
