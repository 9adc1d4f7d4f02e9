/*
 * Ties the fragment's shaderView to a progress display: shows it when the progress shows and hides
 * it when the progress is dismissed.
 */
package com.obsavel.videoeditor.home;

import android.view.View;

import com.obsavel.videoeditor.tool.ProgressListener;

class ProgressVisibilityListener implements ProgressListener {

	final ExportFragment fragment;

	ProgressVisibilityListener(ExportFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.shaderView.setVisibility(View.GONE);
	}

	@Override
	public void onShow() {
		fragment.shaderView.setVisibility(View.VISIBLE);
	}

}
