/*
 * Updates the material detail screen from messages that carry a download stage in msg.what. Case 1
 * starts the download and shows 0%, case 5 shows progress, case 6 shows the paused text, and case
 * 4 locks the button in its finished look. MaterialVersionChecker sends case 1 with an
 * "oldVerCode" value after it has read the file size. The handler reads and writes fields of
 * MaterialDetailActivity, such as downloadState and the two download views. These fields are
 * shared with that activity.
 */
package com.obsavel.videoeditor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.video.ditorandroids.R;
import com.obsavel.videoeditor.tool.EdLog;

/**
 * 素材详情Handler
 */
class MaterialDetailHandler extends Handler {

	final MaterialDetailActivity activity;

	MaterialDetailHandler(MaterialDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			// 显示
			EdLog.logError("MaterialDetailActivity", "msg.getData().getIntoldVerCode" + msg.getData().getInt("oldVerCode" , 0));
			EdLog.logError("MaterialDetailActivity", "state" + activity.downloadState);
			// The download only starts when downloadMaterial returns true, so the state and the 0%
			// label are left as they are on refusal; a missing "oldVerCode" is passed as 0.
			if(activity.downloadMaterial(activity.material , activity.material.getMaterial_name() , activity.downloadState , msg.getData().getInt("oldVerCode" , 0))){
				activity.downloadState = 1;//为下载状态
				activity.downloadButton.setVisibility(View.VISIBLE);
				activity.processText.setVisibility(View.VISIBLE);
				activity.processText.setText("0%");
				
			}
			break;
		case 4:
			activity.processText.setVisibility(View.GONE);
			activity.downloadButton.setVisibility(View.VISIBLE);
			activity.downloadButton.setText(activity.getResources().getString(R.string.material_complete_state));
			// Disabling the button keeps a finished material from being downloaded again from this
			// screen.
			activity.downloadButton.setEnabled(false);
			activity.downloadButton.setBackgroundResource(R.drawable.btn_download_complete_material);
			break;
		case 5:
			int process = msg.getData().getInt("process");
			activity.downloadButton.setText("");
			activity.processText.setVisibility(View.VISIBLE);
			// A process value of 42 is shown as "42%"; the button text is cleared so only the
			// percentage shows.
			activity.processText.setText(new StringBuilder(String.valueOf(process)).append("%").toString());
			break;
		case 6:
			//暂停下载
			activity.downloadButton.setText("");
			activity.processText.setText(activity.getResources().getString(R.string.material_pause_state));
			break;
		}
	}
}
