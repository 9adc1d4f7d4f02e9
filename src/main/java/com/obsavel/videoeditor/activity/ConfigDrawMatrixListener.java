/*
 * Holds a ConfigDrawActivity reference and implements TransformListener with an empty onTransform,
 * so transform callbacks change nothing here.
 */
package com.obsavel.videoeditor.activity;

import android.graphics.Matrix;

import com.obsavel.videoeditor.tool.TransformListener;

class ConfigDrawMatrixListener implements TransformListener {
	final ConfigDrawActivity activity;

	ConfigDrawMatrixListener(ConfigDrawActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTransform(float[] values, Matrix m) {
	}
}
