package com.obsavel.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条: 模式0为等待 (不确定进度), 模式1显示下载百分比.
 */
public class DownloadProgressBar extends ProgressBar {

	public DownloadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}

	public void setProgressMode(int mode) {
		setIndeterminate(mode == 0);
	}
}
