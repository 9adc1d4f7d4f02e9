package com.obsavel.videoeditor.activity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable media record. The thumbnail bitmap is a transient field here, so it is not
 * serialized.
 */
public class MediaInfo  implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * A null id means not yet assigned.
	 */
	public Long id = null;
	public String path = "";
	public String title = "";
	public long size = 0;
	public String mimeType = "";
	public String time;
	public long lasttime = 0;
	public transient Bitmap thumbnail = null; // 视频缩略图
	public boolean isMp4 = false;

	public String codeRate = "";
	public String frameRate = "";
	public String scale = "";

	public String thumbnailPath = "";
	public String filePath = "";
}
