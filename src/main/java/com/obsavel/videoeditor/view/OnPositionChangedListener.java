/*
 * Callback that receives two integers when a position changes.
 */
package com.obsavel.videoeditor.view;

public interface OnPositionChangedListener
{

    public abstract void onPositionChanged(int i, int j);
}
