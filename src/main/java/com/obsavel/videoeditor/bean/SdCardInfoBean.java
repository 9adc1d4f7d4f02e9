/*
 * Data holder for a storage card's number, total and free sizes, and path, with a toString that
 * prints all four.
 */
package com.obsavel.videoeditor.bean;

public class SdCardInfoBean {
	public int sdCardNum;
	public long totalSize;
	public long freeSize;
	public String sdCardPath;
	@Override
	public String toString() {
		return "SDCardInfoBean sdCardNum:" + sdCardNum + " totalSize:"
				+ totalSize + " freeSize:" + freeSize + " sdCardPath"
				+ sdCardPath;
	}
}
