package org.dradelor.videoeditor.database;

/**
 * Media types of a project clip and the merge limit.
 */
public class VideoEditData {
	public static final int VIDEO_TYPE = 0;
	public static final int IMAGE_TYPE = 1;
	/**
	 * Most files one merge may take.
	 */
	public static final int MAX_MERGE_VIDEO_NUM = 10;
}
