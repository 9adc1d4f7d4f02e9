/*
 * Play mode handed to VoiceClipService.initPlayer; only NORMAL is used by the timer task.
 */
package com.obsavel.videoeditor.service;

enum VoicePlayMode {
	NORMAL,
	SEEK;
}
