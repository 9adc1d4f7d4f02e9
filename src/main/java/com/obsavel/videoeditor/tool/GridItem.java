package com.obsavel.videoeditor.tool;

import android.graphics.drawable.Drawable;

/**
 * One cell of a GridDialog: an app icon (or an icon resource when iconResId is not -1) and its
 * label.
 */
public class GridItem {
    public CharSequence label;
    public Drawable icon;
    public int iconResId;
}
