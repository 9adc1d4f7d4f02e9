package org.dradelor.videoeditor.database;

import java.io.Serializable;

/**
 * One music or voice segment of the project; times in ms. gVideoStartTime/gVideoEndTime place it
 * on the project timeline, start_time/end_time trim it inside its file of length duration.
 */
public class SoundEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public int soundId;
	public String name;
	public String path;
	public String local_path;
	public int start_time;
	public int end_time;
	public int duration;
	public int gVideoStartTime;
	public int gVideoEndTime;
	public boolean isLoop;
	/**
	 * Share of the video's own sound, 0 to 100; the sound plays at 100 minus this.
	 */
	public int musicset_video = 50;

	public static SoundEntity createSoundEntity(String name, String path, int start_time, int gVideoStartTime,
			int end_time, int duration, boolean isLoop, int musicset_video) {
		SoundEntity sound = new SoundEntity();
		sound.name = name;
		sound.path = path;
		sound.local_path = path;
		sound.start_time = start_time;
		sound.gVideoStartTime = gVideoStartTime;
		sound.end_time = end_time;
		sound.duration = duration;
		sound.isLoop = isLoop;
		sound.musicset_video = musicset_video;
		return sound;
	}
}
