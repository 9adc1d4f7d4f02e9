package org.dradelor.videoeditor.database;

/**
 * One background music segment of a multi-music mix; times in ms.
 */
public class MultiBgMusicEntity {
	/**
	 * Length of the video all segments belong to.
	 */
	public static int videoDuration;

	public String musicPath;
	public boolean musicFileIsACopy;
	public int musicTrimStartTime;
	public int musicTrimEndTime;
	public int atVideoStartTime;
	public int atVideoEndTime;
}
