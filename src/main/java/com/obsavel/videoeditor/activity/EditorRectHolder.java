package com.obsavel.videoeditor.activity;

/**
 * Holds rectangle bounds and an index.
 */
class EditorRectHolder {
	/**
	 * Left boundary of the rectangle.
	 */
	int left;
	/**
	 * Right boundary of the rectangle.
	 */
	int right;
	/**
	 * Top boundary of the rectangle.
	 */
	int top;
	/**
	 * Bottom boundary of the rectangle.
	 */
	int bottom;
	/**
	 * Index tied to this rectangle. It has no other meaning in this class.
	 */
	int index;
	/**
	 * Outer class.
	 */
	final EditorActivity activity;
	/**
	 * Constructor.
	 * @param act the parent object.
	 */
	EditorRectHolder(EditorActivity act) {
		// Only holds the activity reference. The fields are filled in by the caller.
		activity = act;
	}
}
