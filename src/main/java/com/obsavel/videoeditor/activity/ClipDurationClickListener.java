package com.obsavel.videoeditor.activity;

import android.view.View;

import com.obsavel.videoeditor.tool.PrefsHelper;

import org.dradelor.videoeditor.database.MediaClip;
import org.dradelor.videoeditor.database.VideoEditData;

/**
 * Click listener for set duration for all images.
 */
class ClipDurationClickListener implements View.OnClickListener {
	final EditorClipActivity activity;

	ClipDurationClickListener(EditorClipActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int option = PrefsHelper.getPhotoOption(activity);
		switch (option) {
		case 0:
		case 1:
			// Options 0 and 1 apply the current clip's duration with that option.
			activity.applyClipDuration(activity.currentClip.duration, option);
			break;
		case 2:
			int numPhotos = 0;
			for(MediaClip clip : activity.mediaDatabase.getClipArray()) {
				if(clip.mediaType == VideoEditData.IMAGE_TYPE) {
					numPhotos++;
				}
			}
			// Option 2 spreads 15 s evenly across all photos. Example: 4 photos gives 3750 ms
			// each. With no photos there is nothing to apply.
			if (numPhotos == 0) {
				break;
			}
			int duration = 1000 * 15 / numPhotos;
			activity.applyClipDuration(duration, 0);
			break;
		}
	}
}
