package com.obsavel.videoeditor.home;

import android.content.Intent;
import android.view.View;

/**
 * Picks a track in another app; the result comes back to MusicConfigFragment.onActivityResult.
 */
class OpenOtherAppClickListener implements View.OnClickListener {
	final MusicConfigFragment fragment;

	OpenOtherAppClickListener(MusicConfigFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("audio/*");
		fragment.startActivityForResult(intent, 1);
	}
}
