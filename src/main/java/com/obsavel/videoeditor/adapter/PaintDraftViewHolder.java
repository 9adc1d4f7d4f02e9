package com.obsavel.videoeditor.adapter;

import android.widget.ImageView;

/**
 * Views of one paint draft cell: the thumbnail and the selection mark.
 */
public class PaintDraftViewHolder {
    public ImageView thumbView;
    public ImageView checkView;
}
