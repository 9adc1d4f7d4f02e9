/*
 * Holds only a reference to an InsLoginActivity and has no behaviour of its own.
 */
package com.obsavel.videoeditor.activity;

class InsLoginRef {
	final InsLoginActivity activity;

	InsLoginRef(InsLoginActivity activity) {
		this.activity = activity;
	}
}
