package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.ToastHelper;

/**
 * 导出按钮的click listener
 */
class TrimExportClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimExportClickListener(TrimActivity trimActivity) {
		activity = trimActivity;
	}

	/**
	 * Both times being 0 means no range was picked. An empty range is rejected the same way.
	 */
	public void onClick(View view) {
		if(((activity.startTime == 0) && (activity.endTime == 0)) || (activity.startTime == activity.endTime)){
			ToastHelper.show(activity.context.getResources().getString(R.string.export_info), -1, 1);
		}else{
			if((activity.videoView != null) && (activity.videoView.isPlaying())){
				activity.videoView.pause();
			}
			activity.confirmTrim();
		}
	}
}
