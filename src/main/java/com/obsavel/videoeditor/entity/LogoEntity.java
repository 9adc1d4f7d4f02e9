/*
 * Serializable record of one logo overlay: its source path or loaded bitmap, the time range it
 * shows, and its position, size and rotation.
 */
package com.obsavel.videoeditor.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class LogoEntity implements Serializable {
	public static final long serialVersionUID = 1L;

	public String path = null;
	public Bitmap bitmap = null; 
	public float startTime;
	public float endTime;
	
	public float logoPosX;
	public float logoPosY;
	public float logoWidth;
	public float logoHeight;
	public int logoRotation;
	
	public LogoEntity() {
		
	}
	
	/**
	 * The bitmap is printed through its default toString, so the dump shows an object reference,
	 * or null when none is set, rather than any image data.
	 */
	public String toString() {
		String entityInfoString = "LogoEntity Object Info:\n";
		entityInfoString += "path:" + path + "\n";
		entityInfoString += "bitmap:" + bitmap + "\n";
		entityInfoString += "startTime:" + startTime + "\n";
		entityInfoString += "endTime:" + endTime + "\n";
		entityInfoString += "logoPosX:" + logoPosX + "\n";
		entityInfoString += "logoPosY:" + logoPosY + "\n";
		entityInfoString += "logoWidth:" + logoWidth + "\n";
		entityInfoString += "logoHeight:" + logoHeight + "\n";
		entityInfoString += "logoRotation:" + logoRotation + "\n";
		return entityInfoString;
	}
}
