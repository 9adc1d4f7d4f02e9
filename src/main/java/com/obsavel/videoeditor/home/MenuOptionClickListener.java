/*
 * Handles the toolbox menu entries for quick trim, video to MP3 and video compression. Each
 * recognised entry logs an analytics event and forces the shared load type to video. It then opens
 * the clip chooser with the same extras, apart from the editor type: trim, mp3 or compress. Any
 * other view id skips straight to the final step, which dismisses the fragment's toolbox popup in
 * every case.
 */
package com.obsavel.videoeditor.home;

import android.content.Intent;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.activity.EditorChooseActivityNew;
import com.obsavel.videoeditor.activity.MainActivity;
import com.umeng.analytics.MobclickAgent;

class MenuOptionClickListener implements View.OnClickListener {
    	final HomeItemFragment owner;
    	
    	MenuOptionClickListener(HomeItemFragment owner) {
    		this.owner = owner;
    	}
    	
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.opera_trim:
				MobclickAgent.onEvent(owner.activity,"CLICK_MAINMENU_QUICK_TRIM");
				// MainActivity.isFirstRun is set only when the static load type actually changes
				// to video; if it is already video, the flag is left alone.
				if (!HomeItemFragment.loadType.equals("video")) {
					HomeItemFragment.loadType = "video";
					MainActivity.isFirstRun = true;
				}
				Intent intent = new Intent();
				intent.setClass(owner.getActivity(),
						EditorChooseActivityNew.class);
				intent.putExtra("type", "input");
				// This is read after the reset above, so the value sent is always "video".
				intent.putExtra("load_type", HomeItemFragment.loadType);
				intent.putExtra("bottom_show", "false");
				intent.putExtra("editortype", "trim");
				owner.getActivity().startActivity(intent);

				break;
			case R.id.opera_mp3:// 视频转换为mp3
				Intent intent1 = new Intent();
				MobclickAgent.onEvent(owner.activity,"CLICK_MAINMENU_VIDEO_CONVERT_TO_MP3");
				if (!HomeItemFragment.loadType.equals("video")) {
					HomeItemFragment.loadType = "video";
					MainActivity.isFirstRun = true;
				}
				intent1.setClass(owner.getActivity(),
						EditorChooseActivityNew.class);
				intent1.putExtra("type", "input");
				intent1.putExtra("load_type", HomeItemFragment.loadType);
				intent1.putExtra("bottom_show", "false");
				intent1.putExtra("editortype", "mp3");
				owner.getActivity().startActivity(intent1);
				break;
			case R.id.opera_video_compress://视频压缩
				Intent intent3 = new Intent();
				MobclickAgent.onEvent(owner.activity,"CLICK_MAINMENU_VIDEO_CONVERT_TO_VIDEO_COMPRESS");
				if (!HomeItemFragment.loadType.equals("video")) {
					HomeItemFragment.loadType = "video";
					MainActivity.isFirstRun = true;
				}
				intent3.setClass(owner.getActivity(),
						EditorChooseActivityNew.class);
				intent3.putExtra("type", "input");
				intent3.putExtra("load_type", HomeItemFragment.loadType);
				intent3.putExtra("bottom_show", "false");
				intent3.putExtra("editortype", "compress");
				owner.getActivity().startActivity(intent3);
				break;
			default:
				break;
			}
			owner.toolboxPopup.dismiss();
		}
	}
