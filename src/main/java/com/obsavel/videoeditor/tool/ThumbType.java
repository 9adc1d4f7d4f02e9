package com.obsavel.videoeditor.tool;

/**
 * Enumeration that defines the active thumb in the RangeSeekBar widget.
 */
enum ThumbType {
    /**
     * MIN is the lower thumb and MAX is the upper thumb.
     */
    MIN, MAX;
}
