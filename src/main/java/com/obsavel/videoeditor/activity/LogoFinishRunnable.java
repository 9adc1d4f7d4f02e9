/*
 * Runnable that closes the LogoActivity when it runs.
 */
package com.obsavel.videoeditor.activity;

class LogoFinishRunnable implements
		Runnable {
	final LogoActivity activity;

	LogoFinishRunnable(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
