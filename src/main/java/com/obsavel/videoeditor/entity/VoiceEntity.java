/*
 * Serializable record of one voice recording: source path, length, trim window, its start and end
 * on the project timeline, and the video and voice volume levels.
 */
package com.obsavel.videoeditor.entity;

import java.io.Serializable;

public class VoiceEntity implements Serializable {
	public static final long serialVersionUID = 1L;

	public VoiceEntity() {

	}

	public String srcPath;

	public float voiceDuration;
	
	public float trimStartTime;
	
	public float trimEndTime;
	
	public float gVideoStartTime;
	public float gVideoEndTime;
	
	public int videoVolume;
	public int voiceVolume;
	
	/**
	 * Labels the dump "FxMusicEntity" and leaves out both trim times.
	 */
	public String toString() {
		String entityInfoString = "FxMusicEntity Object Info:\n";
		entityInfoString += "srcPath:" + srcPath + "\n";
		entityInfoString += "voiceDuration:" + voiceDuration + "\n";
		entityInfoString += "gVideoStartTime:" + gVideoStartTime + "\n";
		entityInfoString += "gVideoEndTime:" + gVideoEndTime + "\n";
		entityInfoString += "videoVolume:" + videoVolume + "\n";
		entityInfoString += "voiceVolume:" + voiceVolume + "\n";
		return entityInfoString;
	}

}
