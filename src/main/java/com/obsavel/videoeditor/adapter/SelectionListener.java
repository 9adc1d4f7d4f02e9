/*
 * Callback with one method that receives a new position as an int.
 */
package com.obsavel.videoeditor.adapter;

public interface SelectionListener
{
    void onPositionChanged(int position);
}
