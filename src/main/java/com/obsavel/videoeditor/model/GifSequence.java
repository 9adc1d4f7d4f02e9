package com.obsavel.videoeditor.model;

import com.obsavel.videoeditor.gifdecoder.GifFrame;

import java.util.List;

/**
 * Decoded frames of an animated sticker. startTime/endTime in s, duration (one loop) in ms.
 */
public class GifSequence {
	public List<GifFrame> frames;
	public int frameCount;
	public int duration;
	public float startTime;
	public float endTime;
}
