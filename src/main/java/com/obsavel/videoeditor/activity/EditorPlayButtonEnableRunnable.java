package com.obsavel.videoeditor.activity;

/**
 * Re-enables the play button after the delay.
 */
class EditorPlayButtonEnableRunnable implements Runnable {
	/**
	 * Outer class.
	 */
	final EditorPlayButtonClickListener parent;
	/**
	 * Constructor, inject outer class.
	 * @param parent Outer class.
	 */
	EditorPlayButtonEnableRunnable(EditorPlayButtonClickListener parent) {
		this.parent = parent;
	}
	/**
	 * Callback method.
	 */
	public void run() {
		// This runs on eventHandler after the delay. The button stays disabled until then.
		parent.activity.playButton.setEnabled(true);
	}
}
