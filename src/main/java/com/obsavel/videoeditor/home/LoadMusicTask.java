/*
 * Loads the music list for a MusicConfigFragment off the main thread while a loading dialog is
 * shown. The AsyncTask callbacks hand off to loadMusic, handlePostExecute and handleCancelled.
 * Loading writes straight into the fragment's musicList and presetMusicMap fields. The
 * post-execute step reads musicList back, marks the fragment loaded, and either fills its adapter
 * or shows an empty-list toast.
 */
package com.obsavel.videoeditor.home;

import android.os.AsyncTask;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.VideoEditorApplication;
import com.obsavel.videoeditor.entity.MusicInfo;
import com.obsavel.videoeditor.tool.EdLog;
import com.obsavel.videoeditor.tool.EdToast;
import com.obsavel.videoeditor.tool.LoadingDialog;

import java.util.ArrayList;

class LoadMusicTask extends AsyncTask<Void, Integer, ArrayList<MusicInfo>> {

	final MusicConfigFragment fragment;
	private LoadingDialog progressDialog;
	
	public LoadMusicTask(MusicConfigFragment fragment){
		this.fragment = fragment;
		// The dialog is built from the fragment's activity, so that field must be set before the
		// task is created; setUserVisibleHint makes sure of this.
		this.progressDialog = new LoadingDialog(fragment.activity);
		progressDialog.setMessage(fragment.activity.getString(R.string.loading));
		
	}
	
	protected ArrayList<MusicInfo> loadMusic(Void... params) {
		try {
			// Mode 0 reads the preset catalogue, 1 the device media store, and 2 the first ten
			// history rows; any other mode leaves musicList unchanged. If a loader throws, the
			// exception is only printed and musicList keeps its previous contents.
			switch (fragment.mode) {
			case 0:
				fragment.presetMusicMap = VideoEditorApplication.getPresetMusicMap();
				fragment.musicList = fragment.loadPresetMusic();
				break;
			case 1:
				fragment.musicList = fragment.loadLocalMusic();
				break;
			case 2:
				fragment.musicList = fragment.musicHistoryDB
						.getMusicHistory(0, 10);
				for (int i = 0; i < fragment.musicList.size(); i++) {
					EdLog.logInfo("MusicConfigFragment",
							"--->" + fragment.musicList.get(i).last_time);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fragment.musicList;
	}

	protected void handleCancelled(ArrayList<MusicInfo> result) {
		super.onCancelled(result);
		progressDialog.dismiss();
	}

	protected void handlePostExecute(ArrayList<MusicInfo> result) {
		progressDialog.dismiss();
		fragment.listLoaded = true;
		// The result argument is not used; musicList is read directly. An empty preset list (mode
		// 0) shows no toast.
		if (fragment.musicList == null || fragment.musicList.size() == 0) {
			switch (fragment.mode) {
			case 1:
				EdToast.showToast(fragment.activity.getString(R.string.nomusic_info), -1, 1);
				break;
			case 2:
				EdToast.showToast(fragment.activity.getString(R.string.no_music_history), -1, 1);
				break;
			default:
				break;
			}
		}else{
			fragment.adapter.setItems(fragment.musicList);
		}
	}

	@Override
	protected void onPreExecute() {
		progressDialog.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		progressDialog.dismiss();
	}

	@Override
	protected ArrayList<MusicInfo> doInBackground(Void... params) {
		return loadMusic(params);
	}

	@Override
	protected void onPostExecute(ArrayList<MusicInfo> result) {
		handlePostExecute(result);
	}

	@Override
	protected void onCancelled(ArrayList<MusicInfo> result) {
		handleCancelled(result);
	}
}
