/*
 * Serializable record of one file: its path, name, modification time and size, with time and size
 * defaulting to 0.
 */
package com.obsavel.videoeditor.activity;

import java.io.Serializable;

public class FileRecord implements Serializable{
	private static final long serialVersionUID = 1L;
	public String path;// 文件路径
	public String title;// 文件名
	public long lasttime = 0; // 修改时间
	public long fileSize = 0; // 大小
}
