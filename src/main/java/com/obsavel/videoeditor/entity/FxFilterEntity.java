/*
 * Serializable record of one filter applied over a time range; index and filterId both start at -1
 * until a caller sets them.
 */
package com.obsavel.videoeditor.entity;

import java.io.Serializable;

public class FxFilterEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 索引号
	 */
	public int index = -1;
	/**
	 * 滤镜ID
	 */
	public int filterId = -1;
	/**
	 * 滤镜的开始时间
	 */
	public float startTime;
	/**
	 * 滤镜的结束时间
	 */
	public float endTime;

	public FxFilterEntity() {

	}

	/**
	 * The dump leaves out index and prints only the filter ID and the time range.
	 */
	public String toString() {
		String entityInfoString = "FxFilterEntity Object Info:\n";
		entityInfoString += "filterId:" + filterId + "\n";
		entityInfoString += "startTime:" + startTime + "\n";
		entityInfoString += "endTime:" + endTime + "\n";
		return entityInfoString;
	}
}
