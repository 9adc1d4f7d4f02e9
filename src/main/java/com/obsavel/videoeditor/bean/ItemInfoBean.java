/*
 * Plain data holder with public fields and no behavior, read and written directly by callers.
 */
package com.obsavel.videoeditor.bean;

public class ItemInfoBean {
	public String title;
	public int level;
	public String author;
	public String path;
	public int type;
	public String url;
}
