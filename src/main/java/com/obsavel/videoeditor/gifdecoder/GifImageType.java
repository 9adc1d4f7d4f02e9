package com.obsavel.videoeditor.gifdecoder;

/**
 * How a GifView shows a GIF while decoding: wait for the end, draw frames as decoded, or show the
 * first frame as a cover until decoding ends.
 */
public enum GifImageType {
	WAIT_FINISH, SYNC_DECODER, COVER
}
