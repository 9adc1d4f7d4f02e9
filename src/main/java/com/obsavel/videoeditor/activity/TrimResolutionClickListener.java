/*
 * Click handler that checks the source video's real size and the trim range, then opens the
 * compression dialog with options derived from the shorter side.
 */
package com.obsavel.videoeditor.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdToast;

import java.util.ArrayList;

/**
 * 选择转换分辨率的按钮的Click Listener
 */
class TrimResolutionClickListener implements OnClickListener {
	final TrimActivity activity;

	TrimResolutionClickListener(TrimActivity trimActivity) {
		this.activity = trimActivity;
	}

	public void onClick(View view){
		int[] videoRealWidthHeight = Tools.getVideoRealWidthHeight(activity.sourcePath);
		// minSide is the shorter of width and height, so a 1920×1080 or 1080×1920 video both give
		// 1080.
		int minSide = 0;
		if (videoRealWidthHeight[0] > videoRealWidthHeight[1])
		 minSide = videoRealWidthHeight[1];
		else
		 minSide = videoRealWidthHeight[0];
		
		// A video whose shorter side is 240 or less gets a toast and no dialog, because 240 is the
		// smallest target offered.
		if (minSide <= 240){
			 EdToast.showToast(R.string.video_size_too_small);
		 }else{
			// As in the MP3 path, an end of 0 is replaced with the full duration before the range
			// is checked.
			if (activity.trimEnd == 0){
				 activity.trimEnd = activity.maxDuration;
			}
			if (activity.trimStart >= activity.trimEnd){
				 EdToast.showToast(activity.context.getResources().getString(R.string.invalid_param), -1, 1);
			}else{
				 ArrayList<String> compressSelections = activity.getCompressOptions(minSide);
				// The options come from minSide, while the dialog receives the full width-height
				// pair so that the chosen row can be scaled later.
				activity.showCompressDialog(compressSelections, videoRealWidthHeight);
			}
				}
		
    }
}
