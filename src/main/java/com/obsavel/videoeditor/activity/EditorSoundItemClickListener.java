package com.obsavel.videoeditor.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.fx.PathUtils;

import org.dradelor.videoeditor.database.SoundEntity;

/**
 *  Click callback when a music item is selected.
 *
 */
class EditorSoundItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Outer class.
	 */
	final EditorActivity activity;
	/**
	 * Constructor, inject outer class.
	 * @param act The outer class.
	 */
	EditorSoundItemClickListener(EditorActivity act) {
		activity = act;
	}
	/**
	 * Callback method.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.musicAdapter.setSelectedIndex(position);
		// An empty name in musicFileNames stands for "no music". The list is still cleared below,
		// so picking it removes any earlier sound.
		String path = EditorActivity.musicFileNames[position];
		SoundEntity addoldse = null;
		// The sound list holds at most one entry here. Any previous selection is dropped before
		// the new one is added.
		if (activity.mediaDatabase.getSoundList() != null) {
			activity.mediaDatabase.getSoundList().clear();
		}
		// If the selected sound is not an empty one,
		// then add it into the sound list.
		if (!"".equals(path)) {
			String modelPath = PathUtils.MUSIC_PRELOAD_DIR + path;
			MediaPlayer mp = MediaPlayer.create(activity,
					Uri.parse(modelPath));
			// A zero exportStep is replaced by 50 before the entity is built, so the sound never
			// gets a zero step.
			if (activity.exportStep == 0) {
				activity.exportStep = 50;
			}
			// Start and trim offsets are 0 and the end is the full clip length from MediaPlayer.
			// If create() fails and returns null, getDuration() throws here.
			addoldse = SoundEntity.createSoundEntity(path, modelPath, 0, 0,
					mp.getDuration(),mp.getDuration(),true, activity.exportStep);
			mp.release();
			addoldse.gVideoStartTime = 0;
			// The timeline duration is in seconds and is converted to milliseconds, so 12.5 s
			// gives 12500.
			addoldse.gVideoEndTime = (int) (activity.playbackEngine.getFxMediaDatabase()
					.getTotalDuration() * 1000);
			activity.mediaDatabase.addSoundEntity(addoldse);
		}
		// Add sounds into audioService to play.
		if (activity.audioService != null) {
			// audioService may not be bound yet. In that case the list is kept only in
			// mediaDatabase.
			activity.audioService.setSounds(activity.mediaDatabase
				.getSoundList());
		}
		// Pause GL view when necessary.
		if (activity.glView.isPlaying()) {
			activity.glView.pausePlayback();
			activity.glView.stopPlayback();
			activity.pauseServices();
		}
		// The render time is reset to 0 so the new sound is previewed from the start of the video.
		activity.glView.setRenderTime(0);
		// flush the GL view.
		activity.glView.requestClearBuffers();
		activity.setPlaying(activity.glView.isPlaying(), false);
	}
}
