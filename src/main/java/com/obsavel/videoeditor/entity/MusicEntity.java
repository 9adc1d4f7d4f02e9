/*
 * Serializable record of one background music track: source and trimmed-file paths, full length,
 * trim window, where it plays on the project timeline, loop settings, and the video and music
 * volume levels plus a music ID.
 */
package com.obsavel.videoeditor.entity;

import java.io.Serializable;

public class MusicEntity implements Serializable {
	public static final long serialVersionUID = 1L;

	public MusicEntity() {

	}

	/**
	 * 源音乐文件路径
	 */
	public String srcPath;
	/**
	 * 截取音乐后的文件路径
	 */
	public String dstPath;
	/**
	 * 音乐文件的总时长
	 */
	public float musicDuration;
	/**
	 * 裁剪开始时间
	 */
	public float trimStartTime;

	/**
	 * 裁剪结束时间
	 */
	public float trimEndTime;

	/**
	 * 全局视频的开始时间
	 */
	public float gVideoStartTime;
	/**
	 * 全局视频的结束时间
	 */
	public float gVideoEndTime;
	/**
	 * 是否需要循环
	 */
	public boolean loop;
	/**
	 * 音乐需要循环的次数
	 */
	public int loopTimes;

	public int videoVolume;

	public int musicVolume;

	public int musicId;

	/**
	 * Labels the dump "FxMusicEntity" and leaves musicId out of it.
	 */
	public String toString() {
		String entityInfoString = "FxMusicEntity Object Info:\n";
		entityInfoString += "srcPath:" + srcPath + "\n";
		entityInfoString += "dstPath:" + dstPath + "\n";
		entityInfoString += "musicDuration:" + musicDuration + "\n";
		entityInfoString += "trimStartTime:" + trimStartTime + "\n";
		entityInfoString += "trimEndTime:" + trimEndTime + "\n";
		entityInfoString += "gVideoStartTime:" + gVideoStartTime + "\n";
		entityInfoString += "gVideoEndTime:" + gVideoEndTime + "\n";
		entityInfoString += "loop:" + loop + "\n";
		entityInfoString += "loopTimes:" + loopTimes + "\n";
		entityInfoString += "videoVolume:" + videoVolume + "\n";
		entityInfoString += "musicVolume:" + musicVolume + "\n";
		return entityInfoString;
	}
}
