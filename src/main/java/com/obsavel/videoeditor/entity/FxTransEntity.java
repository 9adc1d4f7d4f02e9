/*
 * Serializable record of one transition: index and transId start at -1, and duration starts at the
 * one-second default.
 */
package com.obsavel.videoeditor.entity;

import java.io.Serializable;

public class FxTransEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 索引号
	 */
	public int index = -1;
	/**
	 * 转场ID
	 */
	public int transId = -1;
	/**
	 * 默认转场时长
	 */
	public static final float DEFAULT_TRANS_TIME = 1f;
	/**
	 * 转场时长
	 */
	public float duration = FxTransEntity.DEFAULT_TRANS_TIME; 

	public FxTransEntity() {

	}

	/**
	 * index is left out of the dump.
	 */
	public String toString() {
		String entityInfoString = "FxTransEntity Object Info:\n";
		entityInfoString += "transId:" + transId + "\n";
		entityInfoString += "duration:" + duration + "\n";
		return entityInfoString;
	}
}
