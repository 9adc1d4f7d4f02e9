package com.obsavel.videoeditor.emoji;

/**
 * Lets a pager expose the data behind each page position.
 */
public interface PageItemProvider {
	 
	/**
	 * Returns the data entry that belongs to the specified position.
	 * 
	 * @param position
	 *            position in the viewpager
	 * @return the data entry stored at position in the viewpager
	 */
	public Object getItem(int position);
 
}
