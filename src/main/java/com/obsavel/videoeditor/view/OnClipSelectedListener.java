/*
 * Callback for a single MediaClip; the story board reports a deleted clip through it.
 */
package com.obsavel.videoeditor.view;

import org.dradelor.videoeditor.database.MediaClip;

public interface OnClipSelectedListener
{

    public abstract void onClipSelected(MediaClip mediaclip);
}
