package com.obsavel.videoeditor;

import com.video.ditorandroids.R;

/**
 * Attribute sets of the custom views (R.styleable under the name the views use).
 * RangeSeekBar: absolute min, absolute max, selected min, selected max (floats, in that order);
 * StoryBoardView: height rate (float).
 */
public final class StoryBoardStyles {
    public static final int[] RangeSeekBar = R.styleable.RangeSeekBar;
    public static final int[] StoryBoardView = R.styleable.StoryBoardView;
}
