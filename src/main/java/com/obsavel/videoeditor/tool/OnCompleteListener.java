package com.obsavel.videoeditor.tool;

/**
 * Single callback invoked once the observed work has finished.
 */
public interface OnCompleteListener {
	
	/**
	 * Called when the observed work has completed.
	 */
	public void onComplete();
}
