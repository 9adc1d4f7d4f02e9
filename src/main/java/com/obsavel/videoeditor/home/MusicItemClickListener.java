/*
 * Handles a tap on a music row. It takes the entry at the tapped position from the fragment's
 * musicList, wraps it in an Intent under the key item, and passes it to the host activity through
 * onActivityResult2 with codes 0 and 1. It then shows the fragment's MusicSettingDialog for that
 * track.
 */
package com.obsavel.videoeditor.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obsavel.videoeditor.entity.MusicInfo;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.util2.ActivityResultListener;
import com.obsavel.videoeditor.util2.MusicSettingDialog;

class MusicItemClickListener implements AdapterView.OnItemClickListener{

	final MusicConfigFragment fragment;
	
	MusicItemClickListener(MusicConfigFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EdLog.logInfo("jdoe", "listView - press position " + position);
		// SELECT MUSIC ITEM
		// 点击事件
		MusicInfo musicInfo = fragment.musicList.get(position);
		Intent currentData = new Intent();
		currentData.putExtra("item", musicInfo);
		// This uses the same lazy setup as the fragment's onActivityResult. The listener falls
		// back to the activity, and the dialog is created only when both activity and mediaPlayer
		// are set.
		if(fragment.listener == null && fragment.activity != null){
			fragment.listener = (ActivityResultListener) fragment.activity;
		}
		if(fragment.listener != null)
			fragment.listener.onActivityResult2(0, 1, currentData);
		if(fragment.musicPlayer == null && fragment.activity != null && fragment.mediaPlayer != null){
			fragment.musicPlayer = new MusicSettingDialog(fragment.activity, fragment.mediaPlayer, (ActivityResultListener) fragment.activity, fragment.musicHistoryDB);
		}
		if(fragment.musicPlayer != null){
			fragment.musicPlayer.setMusicInfo(musicInfo);
			fragment.musicPlayer.show();
		}
	}

}
