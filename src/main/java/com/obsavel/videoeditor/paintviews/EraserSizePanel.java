package com.obsavel.videoeditor.paintviews;

import android.content.Context;

/**
 * Preview of the eraser size, drawn as the pen preview is.
 */
public class EraserSizePanel extends PenSizePanel {

    public EraserSizePanel(Context context) {
        super(context);
    }
}
