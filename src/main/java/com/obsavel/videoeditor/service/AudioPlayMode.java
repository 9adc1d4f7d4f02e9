/*
 * Selects how AudioClipService starts a sound; the timer task here always passes NORMAL.
 */
package com.obsavel.videoeditor.service;

enum AudioPlayMode {
	NORMAL,
	SEEK;
}
